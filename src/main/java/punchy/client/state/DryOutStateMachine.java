/*
 * Drives a one-shot dry-out animation on the client. Each tick samples the player's bounding box
 * for water and counts consecutive wet ticks. After a long enough stay, leaving the water arms a
 * pending dry-out, which plays once the player stands on dry, solid ground. The pose handler is
 * shared with other animations, so activeClip records the clip this machine started, and
 * stopIfOwned and clearFinishedClip act only while the handler still holds that clip. The stacks
 * in both hands and effects marked on the clip's timeline decide the arm, the start time and an
 * early stop, and the walk-on-water machine can either delay the dry-out or hand off into it with
 * a short blend.
 */
package punchy.client.state;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

import punchy.client.PunchyClient;
import punchy.client.animation.PoseHandler;
import punchy.client.animation.PunchyAnimationManager;
import punchy.client.animation.data.AnimationClip;
import punchy.client.api.Hooks;
import punchy.config.PunchyTuningConfig;

public final class DryOutStateMachine {

    /**
     * Wet ticks needed before leaving water arms a dry-out: 45 ticks in water arms it, while 39
     * does not.
     */
    private static final int MIN_WET_TICKS = 40;
    /**
     * Rebase return speed passed to the handler for the next playback, on both play paths.
     */
    private static final float DRY_OUT_REBASE_SPEED = 3.4f;

    /**
     * Blend-in used only when the walk-on-water machine accepts a handoff; without one, the
     * blend-in is zero.
     */
    private static final float DRY_OUT_HANDOFF_BLEND_SECONDS = 0.20f;
    /**
     * Effect names are compared case-insensitively after trimming, and the alias is looked up only
     * when the primary name is absent from the clip.
     */
    private static final String START_WITH_OFFHAND_EFFECT = "start_here_if_off_hand_item";
    private static final String START_WITH_OFFHAND_EFFECT_ALIAS = "start_if_offhand_item";
    private static final String STOP_WITH_OFFHAND_EFFECT = "stop_if_offhand_item";

    /**
     * Counts consecutive ticks in contact with water; it is reset on leaving water, on an offhand
     * stop and after a play.
     */
    private int wetTicks;
    /**
     * Contact on the previous tick, kept so that the tick of leaving water can be detected.
     */
    private boolean wasTouchingWater;
    /**
     * Stays set across dry ticks until the clip plays or the player touches water again.
     */
    private boolean pendingDryOut;
    /**
     * Clip this machine started; null means it owns nothing on the shared handler.
     */
    private AnimationClip activeClip;

    public void tick(Minecraft client) {
        PoseHandler poseHandler = PunchyAnimationManager.POSE_HANDLER;
        // With no player, world or handler there may be nothing to stop, so only the tracking is
        // dropped.
        if (client == null || client.f_91074_ == null || client.f_91073_ == null || poseHandler == null) {
            resetTracking();
            return;
        }
        // When this check fails, tracking resets but an owned clip is left running on the handler.
        if (!client.f_91066_.m_92176_().m_90612_()) {
            resetTracking();
            return;
        }
        if (client.f_91074_.m_5833_() || !client.f_91074_.m_6084_()) {
            stopIfOwned(poseHandler);
            resetTracking();
            return;
        }

        // Both hands' stacks disable dry-out here, so any running dry-out is cut.
        if (resolveDryOutActiveArm(client) == null) {
            logDryOutState("suppressed", client, null);
            stopIfOwned(poseHandler);
            resetTracking();
            return;
        }
        AnimationClip dryOutClip = PunchyAnimationManager.resolveNamedClip("dry_out", client, InteractionHand.MAIN_HAND);
        if (dryOutClip == null) {
            stopIfOwned(poseHandler);
            resetTracking();
            return;
        }

        // Cut at the stop marker when an offhand item is held; wasTouchingWater is kept so that a
        // later exit is still detected.
        if (shouldStopForOffhand(poseHandler)) {
            stopIfOwned(poseHandler);
            pendingDryOut = false;
            wetTicks = 0;
            return;
        }

        boolean touchingWater = hasWaterContactAnyDepth(client);
        boolean leftWaterThisTick = wasTouchingWater && !touchingWater;
        wasTouchingWater = touchingWater;

        // Going back into water cancels a pending dry-out and stops one already playing.
        if (touchingWater) {
            wetTicks++;
            pendingDryOut = false;
            stopIfOwned(poseHandler);
            return;
        }

        // Only a long enough stay in water arms the dry-out on leaving it.
        if (leftWaterThisTick) {
            pendingDryOut = wetTicks >= MIN_WET_TICKS;
            wetTicks = 0;
        } else if (!pendingDryOut) {

            // While the player stays dry with nothing pending, the counter is held at zero.
            wetTicks = 0;
        }

        if (!pendingDryOut) {
            clearFinishedClip(poseHandler);
            return;
        }

        // A pending dry-out waits here, for example through a fall after leaving water, until the
        // player is ready.
        if (!isReadyToDryOut(client)) {
            clearFinishedClip(poseHandler);
            return;
        }

        WalkOnWaterStateMachine walkOnWaterSm = PunchyClient.getWalkOnWaterStateMachine();
        // Deferred while walk-on-water is active or handing off, unless its render locomotion is
        // active.
        if (walkOnWaterSm != null
                && walkOnWaterSm.isActiveOrHandingOff()
                && !walkOnWaterSm.isRenderLocomotionActive()) {

            clearFinishedClip(poseHandler);
            return;
        }

        // If this clip is already playing, playDryOutBase only adopts it again, and the pending
        // state is still cleared.
        playDryOut(client, poseHandler, dryOutClip);
        pendingDryOut = false;
        wetTicks = 0;
    }

    private void playDryOut(Minecraft client, PoseHandler poseHandler, AnimationClip clip) {
        // Hooks.played fires only when the handler's playback id changes, so adopting a clip that
        // is already running reports nothing.
        long before = poseHandler == null ? -1L : poseHandler.getPlaybackId();
        playDryOutBase(client, poseHandler, clip);
        if (poseHandler != null && poseHandler.getPlaybackId() != before) {
            Hooks.played("dry_out", 0, 1.0D);
        }
    }

    private void playDryOutBase(Minecraft client, PoseHandler poseHandler, AnimationClip clip) {
        // Already playing or blending out: adopt it rather than restart it.
        if (poseHandler.getCurrentClip() == clip && (poseHandler.isPlaying() || poseHandler.isBlendOutActive())) {
            activeClip = clip;
            return;
        }

        WalkOnWaterStateMachine walkOnWaterSm = PunchyClient.getWalkOnWaterStateMachine();
        // The handoff is requested before the handler is set up, because its result picks both the
        // blend-in and the play method.
        boolean handoffFromWalkOnWater = walkOnWaterSm != null && walkOnWaterSm.beginDryOutHandoff();

        // Start time is worked out before the arm because the dual-handed check depends on that
        // time.
        float startTime = resolveStartTime(client, clip);

        HandEquipStateMachine.cancelOffhandTransitionForPoseOverride(client.f_91074_);
        PunchyAnimationManager.setSourceHand(client, InteractionHand.MAIN_HAND);
        // Dual-handed handling is ignored whenever either hand's stack disables dry-out.
        poseHandler.setIgnoreDualHanded(isAnyDryOutArmBlocked(client));
        poseHandler.setLooping(false);
        poseHandler.setFrozen(false);
        poseHandler.setPaused(false);
        HumanoidArm activeArm = resolveActiveArm(client, clip, startTime);
        poseHandler.setActiveArm(activeArm);
        poseHandler.setBlendInDurationNext(handoffFromWalkOnWater ? DRY_OUT_HANDOFF_BLEND_SECONDS : 0.0f);
        poseHandler.setRebaseReturnSpeedNext(DRY_OUT_REBASE_SPEED);
        poseHandler.hideOffhandIfEmptyAfterNaturalFinish(clip);

        // A handoff blends from the current pose; otherwise playback is rebased from the current
        // pose and returns to its origin at DRY_OUT_REBASE_SPEED.
        if (handoffFromWalkOnWater) {
            poseHandler.playAtTimeWithBlendFromCurrent(
                    clip,
                    PunchyAnimationManager.clipSpeedMultiplier(clip),
                    false,
                    startTime
            );
        } else {
            poseHandler.playAtTimeRebasedFromCurrentReturnToOrigin(
                    clip,
                    PunchyAnimationManager.clipSpeedMultiplier(clip),
                    false,
                    startTime
            );
        }
        activeClip = clip;
        logDryOutState("play", client, activeArm);
    }

    /**
     * Returns null, meaning no single arm, when neither hand is blocked and the clip is
     * dual-handed at the given time; a blocked hand always forces the single allowed arm.
     */
    private HumanoidArm resolveActiveArm(Minecraft client, AnimationClip clip, float time) {
        HumanoidArm filteredArm = resolveDryOutActiveArm(client);
        if (filteredArm == null) {
            return null;
        }
        if (isAnyDryOutArmBlocked(client)) {
            return filteredArm;
        }
        if (PunchyAnimationManager.isDualHandedActive(client, clip, time)) {
            return null;
        }
        return filteredArm;
    }

    private boolean isAnyDryOutArmBlocked(Minecraft client) {
        if (client != null && client.f_91074_ != null) {
            return PunchyTuningConfig.isDryOutDisabledForStack(client.f_91074_.m_21205_())
                    || PunchyTuningConfig.isDryOutDisabledForStack(client.f_91074_.m_21206_());
        } else {
            return false;
        }
    }

    /**
     * Main-hand stack blocked gives the offhand arm; offhand blocked gives the main arm; neither
     * blocked defers to getUseArm for the main hand; both blocked gives null.
     */
    private HumanoidArm resolveDryOutActiveArm(Minecraft client) {
        if (client != null && client.f_91074_ != null) {
            boolean mainBlocked = PunchyTuningConfig.isDryOutDisabledForStack(client.f_91074_.m_21205_());
            boolean offBlocked = PunchyTuningConfig.isDryOutDisabledForStack(client.f_91074_.m_21206_());

            HumanoidArm mainArm = resolveArm(client.f_91074_, InteractionHand.MAIN_HAND);
            HumanoidArm offArm = resolveArm(client.f_91074_, InteractionHand.OFF_HAND);

            if (mainBlocked && offBlocked) {
                logDryOutState("resolveArm", client, null);
                return null;
            }
            if (mainBlocked) {
                return offArm;
            }
            if (offBlocked) {
                return mainArm;
            }
            var resolved = PunchyAnimationManager.getUseArm(client, InteractionHand.MAIN_HAND);
            logDryOutState("resolveArm", client, resolved);
            return resolved;
        } else {
            return null;
        }
    }

    // Diagnostic hook; intentionally does nothing.
    private void logDryOutState(String event, Minecraft client, HumanoidArm resolvedArm) {
    }

    private HumanoidArm resolveArm(LocalPlayer player, InteractionHand hand) {
        if (player == null || hand == null) {
            return null;
        }
        // A RIGHT result maps the main hand to RIGHT and the offhand to LEFT; a LEFT result
        // mirrors this.
        boolean mainRight = player.m_5737_() == HumanoidArm.RIGHT;
        if (hand == InteractionHand.MAIN_HAND) {
            return mainRight ? HumanoidArm.RIGHT : HumanoidArm.LEFT;
        }
        return mainRight ? HumanoidArm.LEFT : HumanoidArm.RIGHT;
    }

    // With an offhand item the clip may start at a marked timeline effect instead of the beginning.
    private float resolveStartTime(Minecraft client, AnimationClip clip) {
        if (client != null && client.f_91074_ != null && clip != null) {
            // An empty offhand always starts the clip at zero.
            if (client.f_91074_.m_21206_() == null || client.f_91074_.m_21206_().m_41619_()) {
                return 0.0f;
            }
            Float startTime = findTimelineEffectTime(clip, START_WITH_OFFHAND_EFFECT);
            if (startTime != null) {
                return startTime.floatValue();
            }
            startTime = findTimelineEffectTime(clip, START_WITH_OFFHAND_EFFECT_ALIAS);
            return startTime == null ? 0.0f : startTime.floatValue();
        } else {
            return 0.0f;
        }
    }

    private boolean shouldStopForOffhand(PoseHandler poseHandler) {
        if (poseHandler != null && activeClip != null) {
            // The client is fetched here because tick does not pass it in.
            Minecraft client = Minecraft.m_91087_();
            if (client != null && client.f_91074_ != null) {
                // A clip that is only blending out is never stopped early.
                if (poseHandler.isPlaying() && poseHandler.getCurrentClip() == activeClip) {
                    if (client.f_91074_.m_21206_() == null || client.f_91074_.m_21206_().m_41619_()) {
                        return false;
                    }
                    Float stopTime = findTimelineEffectTime(activeClip, STOP_WITH_OFFHAND_EFFECT);
                    return stopTime != null && poseHandler.getCurrentTime() >= stopTime.floatValue();
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    // Returns the time of the first timeline entry carrying the named effect, matched case-insensitively.
    private Float findTimelineEffectTime(AnimationClip clip, String effectName) {
        if (clip != null && effectName != null && !effectName.isBlank()) {
            for (Map.Entry<Float, Set<String>> entry : clip.getTimelineEffects().entrySet()) {
                // Entries with a null time are skipped; "first" follows the map's iteration order.
                if (entry == null || entry.getKey() == null) {
                    continue;
                }
                Set<String> effects = entry.getValue();
                if (effects != null) {
                    for (String effect : effects) {
                        if (effect != null && effectName.equalsIgnoreCase(effect.trim())) {
                            return entry.getKey();
                        }
                    }
                }
            }
            return null;
        } else {
            return null;
        }
    }

    private boolean isReadyToDryOut(Minecraft client) {
        if (client != null && client.f_91074_ != null) {
            // Requires f_35935_ and m_21255_() to be false and m_20202_() to be null before the
            // ground is sampled.
            if (!client.f_91074_.m_150110_().f_35935_ && !client.f_91074_.m_21255_() && client.f_91074_.m_20202_() == null) {
                return hasDryGroundSupport(client);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    // Samples a 3x3 grid just below the feet: any water fails, otherwise at least one solid block is needed.
    private boolean hasDryGroundSupport(Minecraft client) {
        if (client != null && client.f_91074_ != null && client.f_91073_ != null) {
            Level level = client.f_91073_;
            AABB box = client.f_91074_.m_20191_();
            // Sampling 0.05 below the box bottom lands in the block under the feet: a bottom at y
            // 64.0 samples y 63.95, which is block 63.
            double sampleY = box.f_82289_ - 0.05D;
            // Inset is a quarter of the width, capped at 0.2: a 0.6 wide box gives 0.15, so it
            // samples min+0.15, max-0.15 and the centre.
            double insetX = Math.min(0.2D, box.m_82362_() * 0.25D);
            double insetZ = Math.min(0.2D, box.m_82385_() * 0.25D);
            double[] sampleXs = new double[]{box.f_82288_ + insetX, box.f_82291_ - insetX, (box.f_82288_ + box.f_82291_) * 0.5D};
            double[] sampleZs = new double[]{box.f_82290_ + insetZ, box.f_82293_ - insetZ, (box.f_82290_ + box.f_82293_) * 0.5D};
            boolean solidSupport = false;

            for (double sampleX : sampleXs) {
                for (double sampleZ : sampleZs) {
                    BlockPos supportPos = BlockPos.m_274561_(sampleX, sampleY, sampleZ);
                    if (level.m_6425_(supportPos).m_205070_(FluidTags.f_13131_)) {
                        return false;
                    }

                    // No early return on solid ground, because water at any of the nine samples
                    // must still fail the check.
                    if (level.m_8055_(supportPos).m_280555_()) {
                        solidSupport = true;
                    }
                }
            }

            return solidSupport;
        } else {
            return false;
        }
    }

    private boolean hasWaterContactAnyDepth(Minecraft client) {
        if (client != null && client.f_91074_ != null && client.f_91073_ != null) {
            Level level = client.f_91073_;
            AABB box = client.f_91074_.m_20191_();
            // Four heights times nine columns give 36 samples, and the first water hit returns
            // true.
            double[] sampleYs = new double[]{
                    box.f_82289_ + 0.01D,
                    box.f_82289_ + 0.08D,
                    box.f_82289_ + 0.16D,
                    Math.min(box.f_82292_ - 0.05D, box.f_82289_ + 0.45D)
            };
            double insetX = Math.min(0.2D, box.m_82362_() * 0.25D);
            double insetZ = Math.min(0.2D, box.m_82385_() * 0.25D);
            double[] sampleXs = new double[]{box.f_82288_ + insetX, box.f_82291_ - insetX, (box.f_82288_ + box.f_82291_) * 0.5D};
            double[] sampleZs = new double[]{box.f_82290_ + insetZ, box.f_82293_ - insetZ, (box.f_82290_ + box.f_82293_) * 0.5D};

            for (double sampleY : sampleYs) {
                for (double sampleX : sampleXs) {
                    for (double sampleZ : sampleZs) {
                        BlockPos samplePos = BlockPos.m_274561_(sampleX, sampleY, sampleZ);
                        FluidState fluidState = level.m_6425_(samplePos);
                        if (fluidState.m_205070_(FluidTags.f_13131_)) {
                            return true;
                        }
                    }
                }
            }

            return false;
        } else {
            return false;
        }
    }

    private void stopIfOwned(PoseHandler poseHandler) {
        if (poseHandler != null && activeClip != null) {
            if (poseHandler.getCurrentClip() == activeClip && (poseHandler.isPlaying() || poseHandler.isBlendOutActive())) {
                poseHandler.stopImmediateWithBlendOut();
            }

            // Ownership is dropped even when the handler has already moved to another clip.
            activeClip = null;
        }
    }

    private void clearFinishedClip(PoseHandler poseHandler) {
        if (poseHandler != null && activeClip != null) {
            // The clip is forgotten once the handler neither plays it nor blends it out, so later
            // stops cannot cut another machine's clip.
            if (poseHandler.getCurrentClip() != activeClip || !poseHandler.isPlaying() && !poseHandler.isBlendOutActive()) {
                activeClip = null;
            }
        }
    }

    private void resetTracking() {
        // Only the tracking is cleared; playback is not touched.
        wetTicks = 0;
        wasTouchingWater = false;
        pendingDryOut = false;
        activeClip = null;
    }
}
