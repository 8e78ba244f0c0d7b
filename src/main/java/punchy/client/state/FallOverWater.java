/*
 * Decides from configured stacks whether the fall-onto-water behaviour is turned off, and measures
 * how far below the player water lies. flagged checks both held stacks and an optional extra
 * stack; suppressed also needs m_20069_ or m_5842_ to be true. distanceToWater keeps a one-entry
 * cache keyed by player identity and f_19797_, so calls within the same tick reuse a single ray
 * cast.
 */
package punchy.client.state;

import java.lang.ref.WeakReference;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import punchy.config.PunchyTuningConfig;

public final class FallOverWater {

    private static final double SCAN_DEPTH = 256.0D;
    /**
     * Weak, so the cache never keeps a player alive by itself.
     */
    private static WeakReference<LocalPlayer> cachedPlayer = new WeakReference<>(null);
    private static int cachedTick;
    private static double cachedDistance;

    private FallOverWater() {
    }

    public static boolean suppressed(LocalPlayer player, ItemStack stack) {
        if (player == null) {
            return false;
        }
        return (player.m_20069_() || player.m_5842_()) && flagged(player, stack);
    }

    public static boolean noWaterEntry(LocalPlayer player) {
        return player != null && flagged(player, null);
    }

    /**
     * The extra stack counts only when it is non-null and m_41619_ is false; noWaterEntry never
     * passes one.
     */
    private static boolean flagged(LocalPlayer player, ItemStack stack) {
        return PunchyTuningConfig.isFallOnWaterDisabledForStack(player.m_21205_())
                || PunchyTuningConfig.isFallOnWaterDisabledForStack(player.m_21206_())
                || (stack != null && !stack.m_41619_()
                && PunchyTuningConfig.isFallOnWaterDisabledForStack(stack));
    }

    // Distance straight down to water, or -1 if none; cached per player and tick.
    public static double distanceToWater(LocalPlayer player) {
        if (player.m_9236_() == null) {
            return -1.0D;
        }
        if (cachedPlayer.get() == player && cachedTick == player.f_19797_) {
            return cachedDistance;
        }
        // The ray starts 0.01 above the box bottom and runs 256 blocks down, stopping at colliders
        // or any fluid; a hit on lava, a solid block or nothing gives -1.
        Vec3 start = new Vec3(player.m_20185_(), player.m_20191_().f_82289_ + 0.01D, player.m_20189_());
        Vec3 end = start.m_82492_(0.0D, SCAN_DEPTH, 0.0D);
        BlockHitResult hit = player.m_9236_().m_45547_(new ClipContext(start, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY, player));
        boolean water = hit.m_6662_() == HitResult.Type.BLOCK
                && player.m_9236_().m_6425_(hit.m_82425_()).m_205070_(FluidTags.f_13131_);
        cachedPlayer = new WeakReference<>(player);
        cachedTick = player.f_19797_;
        // Example: a start at y 70.01 with a hit at y 65.0 gives 5.01, and max clamps any negative
        // result to zero.
        cachedDistance = water ? Math.max(0.0D, start.f_82480_ - hit.m_82450_().f_82480_) : -1.0D;
        return cachedDistance;
    }
}
