/*
 * Sword Blocking Mechanics support: whether the mod is loaded, the pass result of its event
 * library (looked up once by reflection), and which hand each player blocks with.
 */
package punchy.compat;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;

import punchy.platform.Services;

public final class SwordBlockingMechanicsCompat {
	private static final String MOD_ID = "swordblockingmechanics";
	private static final String EVENT_RESULT = "fuzs.puzzleslib.api.event.v1.core.EventResult";

	private static boolean checked;
	private static Object eventResultPass;
	private static final Map<Player, InteractionHand> BLOCKING = new WeakHashMap<>();

	private SwordBlockingMechanicsCompat() {
	}

	public static boolean isAvailable() {
		return Services.PLATFORM != null && Services.PLATFORM.isModLoaded(MOD_ID);
	}

	/** EventResult.PASS of PuzzlesLib, or null when it cannot be found. */
	public static Object getEventResultPass() {
		if (!checked) {
			checked = true;
			try {
				Class<?> resultClass = Class.forName(EVENT_RESULT, true, SwordBlockingMechanicsCompat.class.getClassLoader());
				eventResultPass = resultClass.getField("PASS").get(null);
			} catch (Throwable ignored) {
				eventResultPass = null;
			}
		}
		return eventResultPass;
	}

	public static void recordBlockingStart(Player player, InteractionHand hand) {
		if (player != null && hand != null) {
			BLOCKING.put(player, hand);
		}
	}

	public static void recordBlockingStop(Player player, InteractionHand hand) {
		if (player != null) {
			BLOCKING.remove(player);
		}
	}

	/** The hand the player blocks with, or null while they do not block. */
	public static InteractionHand getBlockingHand(Player player) {
		return player == null ? null : BLOCKING.get(player);
	}
}
