/*
 * Tracks the player standing or walking on the surface of water, and a short handoff after
 * stepping off it, during which a following animation such as the dry-out may take over the pose.
 */
package punchy.client.state;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.phys.Vec3;

public final class WalkOnWaterStateMachine {
    private static final int HANDOFF_TICKS = 6;

    private boolean active;
    private int handoffTicks;
    private boolean moving;

    public void tick(Minecraft client) {
        LocalPlayer player = client == null ? null : client.f_91074_;
        if (player == null || client.f_91073_ == null) {
            active = false;
            handoffTicks = 0;
            moving = false;
            return;
        }
        BlockPos below = BlockPos.m_274561_(player.m_20185_(), player.m_20191_().f_82289_ - 0.05D, player.m_20189_());
        boolean onSurface = player.m_20096_() && !player.m_20069_()
                && client.f_91073_.m_6425_(below).m_205070_(FluidTags.f_13131_);
        Vec3 velocity = player.m_20184_();
        moving = velocity.f_82479_ * velocity.f_82479_ + velocity.f_82481_ * velocity.f_82481_ > 1.0E-4D;
        if (onSurface) {
            active = true;
            handoffTicks = 0;
        } else if (active) {
            active = false;
            handoffTicks = HANDOFF_TICKS;
        } else if (handoffTicks > 0) {
            handoffTicks--;
        }
    }

    public boolean isActiveOrHandingOff() {
        return active || handoffTicks > 0;
    }

    /** True while the walking pose is moving, on the water or in the handoff after it. */
    public boolean isRenderLocomotionActive() {
        return isActiveOrHandingOff() && moving;
    }

    /** Gives the pose over to the dry-out; true when there was a walk to hand off from. */
    public boolean beginDryOutHandoff() {
        if (!isActiveOrHandingOff()) {
            return false;
        }
        active = false;
        handoffTicks = 0;
        return true;
    }
}
