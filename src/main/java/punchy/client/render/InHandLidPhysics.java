/*
 * The lid of a chest held in hand: it swings open as the player falls faster and shuts, quicker
 * than it opened, once they stop falling. Openness runs from 0 (shut) to 1 and eases per frame.
 */
package punchy.client.render;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;

public final class InHandLidPhysics {
    /** Fall speed, in blocks per tick, at which the lid is fully open. */
    private static final float FULL_OPEN_FALL_SPEED = 0.6F;
    private static final float OPEN_RATE = 6.0F;
    private static final float CLOSE_RATE = 12.0F;

    private InHandLidPhysics() {
    }

    /** 0 on the ground, in water or flying; else the fall speed as a share of the full-open speed. */
    public static float computeFallTarget(LocalPlayer player) {
        if (player == null || player.m_20096_() || player.m_20069_() || player.m_150110_().f_35935_) {
            return 0.0F;
        }
        return Math.max(0.0F, Math.min(1.0F, (float) -player.m_20184_().f_82480_ / FULL_OPEN_FALL_SPEED));
    }

    public static float updateLid(EnumMap<InteractionHand, Float> open, EnumMap<InteractionHand, Long> lastUpdate,
                                  InteractionHand hand, float target) {
        return ease(open, lastUpdate, hand, target, OPEN_RATE, CLOSE_RATE);
    }

    /** Moves the hand's value toward the target by the time since its last update; the first update only starts the clock. */
    static float ease(Map<InteractionHand, Float> values, EnumMap<InteractionHand, Long> lastUpdate, InteractionHand hand,
                      float target, float riseRate, float fallRate) {
        float seconds = InHandFallPhysics.frameSeconds(lastUpdate, hand);
        float value = values.getOrDefault(hand, 0.0F);
        float rate = target > value ? riseRate : fallRate;
        value += (target - value) * (1.0F - (float) Math.exp(-rate * seconds));
        values.put(hand, value);
        return value;
    }
}
