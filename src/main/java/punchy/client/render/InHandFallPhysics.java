/*
 * A held item's lag behind the hand while the player falls: per hand, an offset that eases each
 * frame toward the fall speed (blocks per tick, capped at 1) and back to 0 on landing.
 */
package punchy.client.render;

import java.util.EnumMap;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;

public final class InHandFallPhysics {
    /** Fraction of the remaining gap closed per second, as a rate of exponential approach. */
    private static final float FOLLOW_RATE = 8.0F;
    private static final float MAX_FRAME_SECONDS = 0.1F;

    private static final EnumMap<InteractionHand, Float> OFFSET = new EnumMap<>(InteractionHand.class);
    private static final EnumMap<InteractionHand, Long> LAST_UPDATE = new EnumMap<>(InteractionHand.class);

    private InHandFallPhysics() {
    }

    public static float update(LocalPlayer player, InteractionHand hand) {
        float target = player == null || player.m_20096_() || player.m_20069_()
                ? 0.0F : Math.max(0.0F, Math.min(1.0F, (float) -player.m_20184_().f_82480_));
        return InHandLidPhysics.ease(OFFSET, LAST_UPDATE, hand, target, FOLLOW_RATE, FOLLOW_RATE);
    }

    static float frameSeconds(EnumMap<InteractionHand, Long> lastUpdate, InteractionHand hand) {
        long now = System.nanoTime();
        Long last = lastUpdate.put(hand, now);
        return last == null ? 0.0F : Math.min(MAX_FRAME_SECONDS, (now - last) / 1_000_000_000.0F);
    }
}
