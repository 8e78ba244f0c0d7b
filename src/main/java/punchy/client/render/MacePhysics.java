/*
 * Keeps one shared pitch for the first-person arm that eases toward -50 degrees while the player
 * is falling with a mace and the expected drop is long enough, and eases back to 0 otherwise. tick
 * runs once per client tick and updates the fall start, the ground distance from a downward ray,
 * and the blended pitch. The two applyTo overloads run at render time and interpolate between the
 * previous and current tick values. tick must keep running for the rotation to move at all.
 */
package punchy.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Handles mace physics while falling.
 * Rotates the arm to a specific angle (-50 degrees) when:
 * - Holding a mace
 * - Falling (velocity Y below the threshold, not on ground, affected by gravity)
 * - The total potential fall (from fall start to ground) is more than 5 blocks
 * Resets to default arm position when conditions are no longer met.
 */
public class MacePhysics {

    /**
     * Only instance, so all fall and pitch state below is shared by every caller of get.
     */
    private static final MacePhysics INSTANCE = new MacePhysics();

    // Constants
    private static final float FALL_THRESHOLD = -0.15f; // Minimum fall velocity to trigger
    private static final float TARGET_PITCH_UP = -50.0f; // Target rotation when active
    private static final float BLEND_SPEED = 0.25f; // Interpolation speed
    private static final double MIN_FALL_DIST = 5.0; // Minimum total fall distance

    // State
    private float pitch = 0.0f;
    /**
     * Pitch as it was one tick earlier, kept so render code can interpolate between ticks.
     */
    private float prevPitch = 0.0f;
    private float targetPitch = 0.0f;
    /**
     * NaN means no fall is being tracked; otherwise it is the Y where the current fall began.
     */
    private double fallStartY = Double.NaN;

    public static MacePhysics get() {
        return INSTANCE;
    }

    /**
     * Tick update - call each client tick.
     */
    public void tick(LocalPlayer p) {
        // Copied before any early return, so the render interpolation always spans exactly one
        // tick, including the null-player reset.
        prevPitch = pitch;

        if (p == null) {
            pitch = 0;
            targetPitch = 0;
            fallStartY = Double.NaN;
            return;
        }

        // 1. Track Fall Start
        Vec3 vel = p.m_20184_();
        // Falling needs a downward speed beyond -0.15 per tick, no ground contact and the last
        // flag false, so a slow drift of -0.1 does not count.
        boolean isFalling = vel.f_82480_ < FALL_THRESHOLD && !p.m_20096_() && !p.m_20068_();

        if (isFalling) {
            // Only the first falling tick records the start, so it stays fixed for the whole fall;
            // any non-falling tick clears it.
            if (Double.isNaN(fallStartY)) {
                fallStartY = p.m_20186_();
            }
        } else {
            fallStartY = Double.NaN;
        }

        // 2. Calculate Distance to Ground
        // Current fall height (from start to now)
        double currentFallDist = Double.isNaN(fallStartY) ? 0 : (fallStartY - p.m_20186_());

        // Remaining height (from now to ground)
        double distToGround = getDistanceToGround(p);

        // Starting at Y 70, now at 67 with ground 3 below, gives 3 + 3 = 6, which passes the
        // strict 5-block check; a ray miss adds 20 and so always passes.
        double totalPotentialFall = currentFallDist + distToGround;

        // 3. Logic Condition:
        // - Holding mace
        // - Falling
        // - Total potential fall (start to ground) is High Enough (> MIN_FALL_DIST)
        boolean holdingMace = isHoldingMace(p);

        if (holdingMace && isFalling && totalPotentialFall > MIN_FALL_DIST) {
            targetPitch = TARGET_PITCH_UP;
        } else {
            targetPitch = 0;
        }

        // Moves a quarter of the remaining gap each tick: from 0 toward -50 it gives -12.5, then
        // -21.875, closing in geometrically.
        pitch = Mth.m_14179_(BLEND_SPEED, pitch, targetPitch);
    }

    /**
     * Casts a block-collider ray 20 blocks straight down from the player's position, ignoring
     * fluids, and returns the vertical gap to the hit point, so results stay within 0 to 20.
     */
    private double getDistanceToGround(LocalPlayer p) {
        Vec3 start = p.m_20182_();
        Vec3 end = start.m_82520_(0, -20, 0);
        BlockHitResult hit = p.m_9236_().m_45547_(new ClipContext(
                start, end,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                p
        ));

        if (hit.m_6662_() == HitResult.Type.MISS) {
            // No ground found.. return optimistically large value so Total > Min
            return 20.0;
        }

        return start.f_82480_ - hit.m_82450_().f_82480_;
    }

    /**
     * Apply mace arm rotation to the given pose stack.
     */
    public void applyTo(PoseStack poseStack, LocalPlayer p, HumanoidArm arm, float partialTicks) {
        // Blends last tick's pitch into this tick's by the frame fraction; with -12.5, -21.875 and
        // 0.5 it gives -17.1875.
        float interpolatedPitch = Mth.m_14179_(partialTicks, prevPitch, pitch);

        // Angles under 0.01 degrees are skipped, so an arm at rest is left untouched.
        if (p == null || interpolatedPitch == 0 || Math.abs(interpolatedPitch) < 0.01f) {
            return;
        }

        // Ensure we are only rotating the arm holding the mace
        if (!isArmHoldingMace(p, arm)) {
            return;
        }

        // The angle is in degrees and turns the pose about the X axis.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(interpolatedPitch));
    }

    public void applyTo(Matrix4f m, LocalPlayer p, HumanoidArm arm, float partialTicks) {
        float interpolatedPitch = Mth.m_14179_(partialTicks, prevPitch, pitch);

        if (p == null || interpolatedPitch == 0 || Math.abs(interpolatedPitch) < 0.01f) {
            return;
        }


        if (!isArmHoldingMace(p, arm)) {
            return;
        }

        // JOML expects radians, so the degree value is converted here, unlike in the pose-stack
        // overload.
        m.rotateX((float) Math.toRadians(interpolatedPitch));
    }

    // --- Helpers ---

    private boolean isHoldingMace(LocalPlayer player) {
        return isMace(player.m_21205_()) || isMace(player.m_21206_());
    }


    private boolean isArmHoldingMace(LocalPlayer player, HumanoidArm arm) {
        return isMace(player.m_21120_(arm == player.m_5737_() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND));
    }

    // A mace is any item registered under the path "mace", in whichever namespace adds it.
    private static boolean isMace(ItemStack stack) {
        if (stack == null || stack.m_41619_()) {
            return false;
        }
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        return id != null && "mace".equals(id.m_135815_());
    }
}
