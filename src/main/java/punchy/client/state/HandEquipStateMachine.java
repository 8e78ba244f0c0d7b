/*
 * Tracks the stack each hand shows and runs an equip cycle when the held stack changes: the old
 * stack lowers for four ticks, the new one takes its place and rises for four more. A change of
 * count alone starts none, and none starts while a consume animation blocks equip. Actions can cut
 * a cycle short once the new stack is up, and other code can sync the shown stacks at once.
 */
package punchy.client.state;

import java.util.EnumMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import punchy.util.ItemStackCompat;

public final class HandEquipStateMachine {
    private static final int HALF_CYCLE_TICKS = 4;

    /** Ticks each running cycle has run. */
    private static final EnumMap<InteractionHand, Integer> CYCLES = new EnumMap<>(InteractionHand.class);
    private static final EnumMap<InteractionHand, ItemStack> SHOWN = new EnumMap<>(InteractionHand.class);

    private HandEquipStateMachine() {
    }

    public static void tick(Minecraft client) {
        LocalPlayer player = client == null ? null : client.f_91074_;
        if (player == null) {
            requestRenderedSync();
            return;
        }
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack held = player.m_21120_(hand);
            Integer ticks = CYCLES.get(hand);
            if (ticks != null) {
                ticks++;
                if (ticks == HALF_CYCLE_TICKS) {
                    SHOWN.put(hand, held.m_41777_());
                }
                if (ticks >= 2 * HALF_CYCLE_TICKS) {
                    CYCLES.remove(hand);
                } else {
                    CYCLES.put(hand, ticks);
                }
            } else if (!SHOWN.containsKey(hand)) {
                SHOWN.put(hand, held.m_41777_());
            } else if (!ItemStackCompat.isSameItemSameComponents(SHOWN.get(hand), held)
                    && !ConsumeStateMachine.isEquipBlockedByConsumeAnimation()) {
                CYCLES.put(hand, 0);
            }
        }
    }

    public static boolean isEquipInProgress() {
        return !CYCLES.isEmpty();
    }

    /**
     * Cuts the hand's cycle short so an action can start. Refused while the old stack is still
     * lowering, so the action waits until the new one is shown.
     */
    public static boolean abortEquipForAction(Minecraft client, InteractionHand hand) {
        Integer ticks = CYCLES.get(hand);
        if (ticks == null) {
            return true;
        }
        if (ticks < HALF_CYCLE_TICKS) {
            return false;
        }
        CYCLES.remove(hand);
        return true;
    }

    /** Ends every cycle; on the next tick every hand shows its held stack, with no cycle. */
    public static void requestRenderedSync() {
        CYCLES.clear();
        SHOWN.clear();
    }

    public static void cancelOffhandTransitionForPoseOverride(LocalPlayer player) {
        CYCLES.remove(InteractionHand.OFF_HAND);
        if (player != null) {
            SHOWN.put(InteractionHand.OFF_HAND, player.m_21206_().m_41777_());
        }
    }

    /** Starts a full cycle for the hand, as when an item is picked up into it. */
    public static void triggerPickupEquipCycle(Minecraft client, InteractionHand hand) {
        if (hand != null) {
            CYCLES.put(hand, 0);
        }
    }
}
