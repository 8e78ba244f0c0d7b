/*
 * Stand-in for Punchy Puppies' BabyCarryState, not the product: which baby animal each hand of a
 * player carries, and the tuning id that carrying it uses.
 */
package punchypuppies.client.state;

import java.util.EnumMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;

public final class BabyCarryState {
    private static final Map<LocalPlayer, EnumMap<InteractionHand, String>> CARRIED = new WeakHashMap<>();

    private BabyCarryState() {
    }

    /** The player picks up a baby of that kind ("wolf", "cat", ...) in the hand; null puts it down. */
    public static void carry(LocalPlayer player, InteractionHand hand, String kind) {
        EnumMap<InteractionHand, String> hands = CARRIED.computeIfAbsent(player, p -> new EnumMap<>(InteractionHand.class));
        if (kind == null) {
            hands.remove(hand);
        } else {
            hands.put(hand, kind);
        }
    }

    public static ResourceLocation getTuningIdForHand(LocalPlayer player, InteractionHand hand) {
        String kind = CARRIED.getOrDefault(player, new EnumMap<>(InteractionHand.class)).get(hand);
        return kind == null ? null : new ResourceLocation("punchy", "baby_carry_" + kind);
    }
}
