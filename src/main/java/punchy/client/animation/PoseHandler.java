/*
 * The one shared playback of the first-person arm animation: one clip at a time, advanced by tick
 * once per client tick. A start may blend in from the displayed pose or from rest, or rebase the
 * clip onto the displayed pose and let that offset return to zero; a stop blends out to rest while
 * the clip stays current. Blend and rebase settings named "Next" apply to the next start only.
 * Each start gets a new playback id, except a variation swap that continues the same action.
 * armPose gives what is drawn for each arm, as offsets from the vanilla rest arm.
 */
package punchy.client.animation;

import java.util.EnumMap;

import net.minecraft.world.entity.HumanoidArm;

import punchy.client.animation.data.AnimationClip;

public final class PoseHandler {
    public enum BlendInEasing {
        LINEAR,
        SMOOTH;

        float apply(float t) {
            float clamped = Math.max(0.0F, Math.min(1.0F, t));
            return this == SMOOTH ? clamped * clamped * (3.0F - 2.0F * clamped) : clamped;
        }
    }

    private static final float DEFAULT_BLEND_OUT_SECONDS = 0.2F;
    private static final float DEFAULT_FINISH_BLEND_OUT_SECONDS = 0.25F;
    private static final float[] REST = new float[6];

    private AnimationClip currentClip;
    private long playbackId;
    private long lastPlaybackId;
    private float time;
    private float expressionTime;
    /** Real seconds per clip second: clip time advances by tick seconds divided by this. */
    private float speedMultiplier = 1.0F;
    private boolean playing;
    private boolean looping;
    private boolean hold;
    private boolean stopAfterCurrent;
    private boolean frozen;
    private boolean paused;
    private boolean ignoreDualHanded;
    private HumanoidArm activeArm;
    private HumanoidArm sourceArm;

    private final EnumMap<HumanoidArm, float[]> blendFrom = new EnumMap<>(HumanoidArm.class);
    private float blendInSeconds;
    private float blendInElapsed;
    private BlendInEasing blendInEasing = BlendInEasing.LINEAR;
    private boolean blendInRealTime;

    private final EnumMap<HumanoidArm, float[]> rebase = new EnumMap<>(HumanoidArm.class);
    private float rebaseWeight;
    private float rebaseReturnSpeed;

    private final EnumMap<HumanoidArm, float[]> blendOutFrom = new EnumMap<>(HumanoidArm.class);
    private boolean blendingOut;
    private boolean blendOutSmooth;
    private float blendOutSeconds;
    private float blendOutElapsed;
    private float finishBlendOutSeconds = DEFAULT_FINISH_BLEND_OUT_SECONDS;
    private boolean hideOffhandOnFinish;
    private boolean offhandHidden;

    private float nextBlendInSeconds;
    private BlendInEasing nextBlendInEasing = BlendInEasing.LINEAR;
    private boolean nextBlendInRealTime;
    private float nextRebaseReturnSpeed;
    private boolean nextIgnoreDualHanded;
    private AnimationClip nextHideOffhandClip;

    // ---------------------------------------------------------------------------------------
    // Starting
    // ---------------------------------------------------------------------------------------

    /** Starts at time zero, blending in from rest over the next blend-in time (none by default). */
    public void play(AnimationClip clip, float speedMultiplier, boolean loop, boolean hold) {
        playAtTime(clip, speedMultiplier, loop, hold, 0.0F);
    }

    public void playAtTime(AnimationClip clip, float speedMultiplier, boolean loop, boolean hold, float time) {
        start(clip, speedMultiplier, loop, hold, time, time, false, false);
    }

    public void playAtTimeWithBlendFromCurrent(AnimationClip clip, float speedMultiplier, boolean loop, float time) {
        start(clip, speedMultiplier, loop, false, time, time, false, true);
    }

    /**
     * Swaps to another clip at the given times, blending from the displayed pose. A continuing
     * swap keeps the playback id, so it still counts as the same action.
     */
    public void playVariationAtTime(AnimationClip clip, float speedMultiplier, boolean hold, float time,
                                    float expressionTime, boolean continuing) {
        start(clip, speedMultiplier, looping, hold, time, expressionTime, continuing, true);
    }

    /**
     * Starts without a jump: the difference between the displayed pose and the clip's pose is
     * added on top and returns to zero at the next rebase return speed (per second).
     */
    public void playAtTimeRebasedFromCurrentReturnToOrigin(AnimationClip clip, float speedMultiplier, boolean loop,
                                                           float time) {
        EnumMap<HumanoidArm, float[]> displayed = displayedPoses();
        start(clip, speedMultiplier, loop, false, time, time, false, true);
        for (HumanoidArm side : HumanoidArm.values()) {
            float[] from = displayed.get(side);
            float[] target = clipPose(side);
            if (from != null || target != null) {
                rebase.put(side, subtract(from == null ? REST : from, target == null ? REST : target));
            }
        }
        rebaseWeight = rebase.isEmpty() ? 0.0F : 1.0F;
    }

    /**
     * Hands the running clip over to a looping clip once what is left of it fits in the window.
     * The window is given in clip seconds at animation speed 1 and widens with the speed, since
     * each tick then covers more of the clip. The loop starts at zero and keeps the expression
     * time; false leaves the running clip alone.
     */
    public boolean handoffToLoopAtCurrentTick(AnimationClip loopClip, float speedMultiplier, float blendSeconds,
                                              float animationSpeed, float windowSeconds) {
        if (!playing || currentClip == null || loopClip == null) {
            return false;
        }
        float remaining = currentClip.getLength() - time;
        if (remaining > windowSeconds * Math.max(0.01F, animationSpeed)) {
            return false;
        }
        setBlendInDurationNext(blendSeconds);
        setBlendInEasingNext(BlendInEasing.SMOOTH);
        setBlendInRealTimeNext();
        start(loopClip, speedMultiplier, true, false, 0.0F, expressionTime, false, true);
        return true;
    }

    private void start(AnimationClip clip, float speedMultiplier, boolean loop, boolean hold, float time,
                       float expressionTime, boolean continuing, boolean fromDisplayed) {
        if (clip == null) {
            return;
        }
        EnumMap<HumanoidArm, float[]> from = fromDisplayed ? displayedPoses() : new EnumMap<>(HumanoidArm.class);
        boolean sameAction = continuing && currentClip != null && playing;
        currentClip = clip;
        if (!sameAction) {
            playbackId = ++lastPlaybackId;
        }
        this.speedMultiplier = Math.max(0.0001F, speedMultiplier);
        this.looping = loop;
        this.hold = hold;
        this.time = Math.max(0.0F, Math.min(clip.getLength(), time));
        this.expressionTime = expressionTime;
        stopAfterCurrent = false;
        playing = true;
        blendingOut = false;
        blendOutFrom.clear();
        offhandHidden = false;
        finishBlendOutSeconds = DEFAULT_FINISH_BLEND_OUT_SECONDS;

        blendInSeconds = nextBlendInSeconds;
        blendInEasing = nextBlendInEasing;
        blendInRealTime = nextBlendInRealTime;
        blendInElapsed = 0.0F;
        blendFrom.clear();
        blendFrom.putAll(from);
        rebase.clear();
        rebaseWeight = 0.0F;
        rebaseReturnSpeed = nextRebaseReturnSpeed;
        ignoreDualHanded = nextIgnoreDualHanded;
        hideOffhandOnFinish = nextHideOffhandClip == clip;

        nextBlendInSeconds = 0.0F;
        nextBlendInEasing = BlendInEasing.LINEAR;
        nextBlendInRealTime = false;
        nextRebaseReturnSpeed = 0.0F;
        nextIgnoreDualHanded = false;
        nextHideOffhandClip = null;
    }

    // ---------------------------------------------------------------------------------------
    // Stopping
    // ---------------------------------------------------------------------------------------

    public void stopImmediateWithBlendOut() {
        stop(DEFAULT_BLEND_OUT_SECONDS, false);
    }

    /** Stops now and eases out over the given seconds; zero drops the clip at once. */
    public void stopImmediateWithSmoothBlendOut(float seconds) {
        stop(seconds, true);
    }

    private void stop(float seconds, boolean smooth) {
        if (currentClip == null || blendingOut) {
            return;
        }
        beginBlendOut(seconds, smooth);
    }

    private void beginBlendOut(float seconds, boolean smooth) {
        EnumMap<HumanoidArm, float[]> displayed = displayedPoses();
        playing = false;
        if (seconds <= 0.0F) {
            clear();
            return;
        }
        blendOutFrom.clear();
        blendOutFrom.putAll(displayed);
        blendingOut = true;
        blendOutSmooth = smooth;
        blendOutSeconds = seconds;
        blendOutElapsed = 0.0F;
    }

    private void clear() {
        currentClip = null;
        playing = false;
        blendingOut = false;
        offhandHidden = false;
        blendFrom.clear();
        blendOutFrom.clear();
        rebase.clear();
        time = 0.0F;
    }

    /** The clip ends at its last frame instead of looping or holding. */
    public void requestStopAfterCurrent() {
        stopAfterCurrent = true;
    }

    public void releaseHold() {
        hold = false;
    }

    // ---------------------------------------------------------------------------------------
    // Time
    // ---------------------------------------------------------------------------------------

    public void tick(float seconds) {
        if (paused || currentClip == null) {
            return;
        }
        if (blendingOut) {
            blendOutElapsed += seconds;
            if (blendOutElapsed >= blendOutSeconds) {
                clear();
            }
            return;
        }
        float clipStep = seconds / speedMultiplier;
        blendInElapsed += blendInRealTime ? seconds : clipStep;
        rebaseWeight = Math.max(0.0F, rebaseWeight - seconds * rebaseReturnSpeed);
        if (frozen) {
            return;
        }
        time += clipStep;
        expressionTime += clipStep;
        float length = currentClip.getLength();
        if (time < length) {
            return;
        }
        if (looping && !stopAfterCurrent && length > 0.0F) {
            time %= length;
            return;
        }
        time = length;
        if (hold && !stopAfterCurrent) {
            return;
        }
        offhandHidden = hideOffhandOnFinish;
        beginBlendOut(finishBlendOutSeconds, true);
    }

    // ---------------------------------------------------------------------------------------
    // Pose
    // ---------------------------------------------------------------------------------------

    /** Offsets from the vanilla rest arm drawn for one arm now, or null when the arm is not animated. */
    public float[] armPose(HumanoidArm side) {
        if (currentClip == null) {
            return null;
        }
        if (blendingOut) {
            float[] from = blendOutFrom.get(side);
            return from == null ? null : lerp(from, REST, (blendOutSmooth ? BlendInEasing.SMOOTH : BlendInEasing.LINEAR)
                    .apply(blendOutElapsed / blendOutSeconds));
        }
        float[] target = clipPose(side);
        boolean blendingIn = blendInElapsed < blendInSeconds;
        float[] from = blendFrom.getOrDefault(side, REST);
        float weight = blendInEasing.apply(blendInSeconds <= 0.0F ? 1.0F : blendInElapsed / blendInSeconds);
        if (target == null) {
            return blendingIn && blendFrom.containsKey(side) ? lerp(from, REST, weight) : null;
        }
        float[] offset = rebase.get(side);
        if (offset != null && rebaseWeight > 0.0F) {
            for (int i = 0; i < 6; i++) {
                target[i] += offset[i] * rebaseWeight;
            }
        }
        return blendingIn ? lerp(from, target, weight) : target;
    }

    private float[] clipPose(HumanoidArm side) {
        HumanoidArm lead = activeArm != null ? activeArm : sourceArm != null ? sourceArm : HumanoidArm.RIGHT;
        boolean use = side == lead;
        if (!use && (activeArm != null || ignoreDualHanded || !currentClip.isDualHandedAt(time))) {
            return null;
        }
        float[] pose = currentClip.sample(use, time);
        if (pose != null && side == HumanoidArm.LEFT) {
            pose[0] = -pose[0];
            pose[4] = -pose[4];
            pose[5] = -pose[5];
        }
        return pose;
    }

    private EnumMap<HumanoidArm, float[]> displayedPoses() {
        EnumMap<HumanoidArm, float[]> poses = new EnumMap<>(HumanoidArm.class);
        for (HumanoidArm side : HumanoidArm.values()) {
            float[] pose = armPose(side);
            if (pose != null) {
                poses.put(side, pose);
            }
        }
        return poses;
    }

    private static float[] lerp(float[] from, float[] to, float t) {
        float[] out = new float[6];
        for (int i = 0; i < 6; i++) {
            out[i] = from[i] + (to[i] - from[i]) * t;
        }
        return out;
    }

    private static float[] subtract(float[] a, float[] b) {
        float[] out = new float[6];
        for (int i = 0; i < 6; i++) {
            out[i] = a[i] - b[i];
        }
        return out;
    }

    // ---------------------------------------------------------------------------------------
    // State
    // ---------------------------------------------------------------------------------------

    public boolean isPlaying() {
        return playing;
    }

    /** True while a stopped clip eases out; the clip stays current until it has. */
    public boolean isBlendOutActive() {
        return blendingOut;
    }

    public AnimationClip getCurrentClip() {
        return currentClip;
    }

    public float getCurrentTime() {
        return time;
    }

    public float getExpressionTime() {
        return expressionTime;
    }

    public long getPlaybackId() {
        return playbackId;
    }

    /** True while a clip marked by hideOffhandIfEmptyAfterNaturalFinish eases out after its end. */
    public boolean isOffhandHidden() {
        return offhandHidden;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** The arm a one-armed clip moves; null lets a dual-handed clip move both. */
    public void setActiveArm(HumanoidArm arm) {
        this.activeArm = arm;
    }

    /** The arm of the hand whose item drives the animation; it leads when no active arm is set. */
    public void setSourceArm(HumanoidArm arm) {
        this.sourceArm = arm;
    }

    /** Frozen stops clip time; blends still run. */
    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    /** Paused stops clip time and blends alike. */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** Keeps the next start to the lead arm even where the clip is dual handed. */
    public void setIgnoreDualHanded(boolean ignore) {
        this.nextIgnoreDualHanded = ignore;
    }

    public void setBlendInDurationNext(float seconds) {
        this.nextBlendInSeconds = Math.max(0.0F, seconds);
    }

    public void setBlendInEasingNext(BlendInEasing easing) {
        this.nextBlendInEasing = easing == null ? BlendInEasing.LINEAR : easing;
    }

    /** The next blend-in counts real seconds instead of clip seconds. */
    public void setBlendInRealTimeNext() {
        this.nextBlendInRealTime = true;
    }

    public void setRebaseReturnSpeedNext(float perSecond) {
        this.nextRebaseReturnSpeed = Math.max(0.0F, perSecond);
    }

    /** Blend-out used when the current clip reaches its end; zero drops it at once. */
    public void setSmoothBlendOutOnFinish(float seconds) {
        this.finishBlendOutSeconds = seconds;
    }

    /** When the clip's next start ends on its own, the off hand is hidden while it eases out. */
    public void hideOffhandIfEmptyAfterNaturalFinish(AnimationClip clip) {
        this.nextHideOffhandClip = clip;
    }
}
