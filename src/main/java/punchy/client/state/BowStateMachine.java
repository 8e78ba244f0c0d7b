/*
 * Drives the client pose animation for drawing and releasing a bow, and is polled once per tick
 * through tick. tick compares this tick's use state with wasUsing and lastUsedHand to start, keep
 * or swap the draw clip. When use ends, it tries a one-shot release clip from the remembered hand,
 * stack and draw ticks, and otherwise blends the draw out. The release fields track that shot clip
 * and its playback id, so later idle ticks can swap its variation in place or drop it once the
 * pose handler has moved on. All clip starts go through AnimationIntentCoordinator requests, and
 * the fields set inside those callbacks change only when the coordinator runs them.
 */
package punchy.client.state;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;

import punchy.client.animation.AnimationIntentCoordinator;
import punchy.client.animation.ItemAnimationManager;
import punchy.client.animation.PoseHandler;
import punchy.client.animation.PunchyAnimationManager;
import punchy.client.animation.data.AnimationClip;
import punchy.client.api.Hooks;
import punchy.config.PunchyTuningConfig;

public class BowStateMachine {
    /**
     * Release clips play only when BowItem.m_40661_ of the draw ticks reaches this floor; weaker
     * draws go to finishDrawWithoutShot instead.
     */
    private static final float MIN_SHOT_POWER = 0.1F;
    /**
     * Blend time for swapping a running release clip to another variation.
     */
    private static final float VARIATION_BLEND_SECONDS = 0.25F;
    /**
     * Short blend into the release clip, so the shot pose follows the draw quickly.
     */
    private static final float RELEASE_BLEND_SECONDS = 0.05F;

    /**
     * Use state, hand and draw progress from the previous tick. The release path reads them after
     * use has already stopped, so they are reset only at the end of tick.
     */
    private boolean wasUsing;
    private AnimationClip activeClip;
    private InteractionHand lastUsedHand;
    private int lastDrawTicks;
    /**
     * Copy of the bow stack taken on every drawing tick, kept so the release check can still
     * inspect the bow and its ammo after use ends.
     */
    private ItemStack lastBowStack = ItemStack.f_41583_;
    /**
     * Release-shot state: the clip, hand, stack copy, config entry, playback id and speed of the
     * current shot clip, always reset together by clearReleasePlayback.
     */
    private AnimationClip releaseClip;
    private InteractionHand releaseHand;
    private ItemStack releaseStack = ItemStack.f_41583_;
    private PunchyTuningConfig.CustomAnimationEntry releaseEntry;
    private long releasePlaybackId;
    private float releaseSpeedMultiplier;

    public void tick(Minecraft client) {
        // Without a client or player nothing can be tracked, so any release shot is forgotten and
        // the draw fields are left as they were.
        if (client == null || client.f_91074_ == null) {
            clearReleasePlayback();
            return;
        }

        ItemStack usingStack = client.f_91074_.m_21211_();

        boolean isBow = usingStack.m_41720_() instanceof BowItem;
        // Counts as drawing only while the player's m_6117_ holds, the using stack is a BowItem,
        // and the options' f_92095_ reports m_90857_.
        boolean usingBow = client.f_91074_.m_6117_() && isBow && client.f_91066_ != null && client.f_91066_.f_92095_.m_90857_();
        InteractionHand usedHand = client.f_91074_.m_7655_();

        // A blacklisted hand gets no bow animation. A running draw is stopped with a blend out,
        // and wasUsing is dropped so a later tick does not try a release shot for it.
        if (usingBow && PunchyAnimationManager.isHandBlacklisted(client, usedHand)) {
            clearReleasePlayback();
            if (wasUsing) {
                PunchyAnimationManager.POSE_HANDLER.setLooping(false);
                PunchyAnimationManager.POSE_HANDLER.stopImmediateWithBlendOut();
                activeClip = null;
                PunchyAnimationManager.clearSourceHand();
            }
            wasUsing = false;
            return;
        }

        // An equip animation in progress is aborted in favour of the draw. If it cannot be
        // aborted, the whole tick is skipped with wasUsing and lastUsedHand unchanged, so the draw
        // is tried again next tick.
        if (usingBow && HandEquipStateMachine.isEquipInProgress()) {
            if (!HandEquipStateMachine.abortEquipForAction(client, usedHand)) {
                return;
            }
        }

        if (!usingBow) {
            // The draw just ended. The useItem flags are cleared on both hands, looping stops, and
            // the release shot is tried with the previous tick's hand, stack and ticks; if it is
            // refused, the draw blends out instead.
            if (wasUsing) {
                clearReleasePlayback();
                ItemAnimationManager.clearPersistentType(InteractionHand.MAIN_HAND, "useItem");
                ItemAnimationManager.clearPersistentType(InteractionHand.OFF_HAND, "useItem");
                PunchyAnimationManager.POSE_HANDLER.setLooping(false);
                if (!playReleaseShot(client, lastUsedHand, lastBowStack, lastDrawTicks)) {
                    finishDrawWithoutShot(PunchyAnimationManager.POSE_HANDLER);
                    PunchyAnimationManager.clearSourceHand();
                }
                activeClip = null;
                lastUsedHand = null;
            } else {
                // Idle ticks keep the useItem flags cleared and let a running release shot follow
                // variation changes or be dropped.
                ItemAnimationManager.clearPersistentType(InteractionHand.MAIN_HAND, "useItem");
                ItemAnimationManager.clearPersistentType(InteractionHand.OFF_HAND, "useItem");
                updateReleaseShot(client);
            }
        }

        if (usingBow) {
            // Drawing again cancels any tracked release shot, so the old shot's variation is never
            // switched during a new draw.
            clearReleasePlayback();
            // Draw ticks are the stack's m_41779_ minus the player's m_21212_. For example, 100
            // and 80 give 20 ticks, which playDrawPlayback reads as 1.0 s.
            lastDrawTicks = usingStack.m_41779_() - client.f_91074_.m_21212_();
            lastBowStack = usingStack.m_41777_();
            ItemAnimationManager.setPersistentType(usedHand, "useItem", Boolean.TRUE, true);
            // Drawing moved straight to the other hand. The old pose stops at once and a rendered
            // sync is requested before the new hand's clip starts below.
            if (wasUsing && lastUsedHand != null && lastUsedHand != usedHand) {
                PunchyAnimationManager.POSE_HANDLER.setLooping(false);
                PunchyAnimationManager.POSE_HANDLER.stopImmediateWithBlendOut();
                activeClip = null;
                PunchyAnimationManager.clearSourceHand();
                HandEquipStateMachine.requestRenderedSync();
            }
            BowSelection selection = resolveBowClip(client, usedHand, usingStack);
            if (selection.clip() != null) {
                // The clip is restarted only when something changed: there was no draw last tick,
                // the hand differs, the handler stopped, or the resolver picked another clip, such
                // as a new variation.
                boolean sameActive = wasUsing
                    && lastUsedHand == usedHand
                    && PunchyAnimationManager.POSE_HANDLER.isPlaying()
                    && activeClip == selection.clip();
                if (!sameActive) {
                    playBow(client, usedHand, selection);
                }
            }
        }

        // Remembers this tick for the next one. After a stop, the draw ticks and stack copy are
        // reset because the release attempt above has already used them.
        wasUsing = usingBow;
        lastUsedHand = usingBow ? usedHand : null;
        if (!usingBow) {
            lastDrawTicks = 0;
            lastBowStack = ItemStack.f_41583_;
        }
    }

    /**
     * Ends a draw that produced no release clip: release state is forgotten and the pose blends
     * out smoothly over 0.25 seconds.
     */
    void finishDrawWithoutShot(PoseHandler handler) {
        clearReleasePlayback();
        handler.setLooping(false);
        handler.stopImmediateWithSmoothBlendOut(0.25f);
    }

    /**
     * Works out the arm and the kind of transition before queuing the start. The arm is null when
     * the clip plays dual handed. A variation start is flagged only when there was no running draw
     * on this hand, and a switch means the same hand already had a different clip.
     */
    private void playBow(Minecraft client, InteractionHand hand, BowSelection selection) {
        AnimationClip clip = selection.clip();
        boolean dualHanded = PunchyAnimationManager.isDualHandedActive(client, clip, 0.0f);
        HumanoidArm arm = dualHanded ? null : PunchyAnimationManager.getUseArm(client, hand);
        boolean startingWithVariation = selection.variation()
            && (!wasUsing || lastUsedHand != hand || activeClip == null);
        boolean switchingDrawClip = wasUsing && lastUsedHand == hand && activeClip != null && activeClip != clip;
        AnimationIntentCoordinator.request(AnimationIntentCoordinator.Source.TWO_HANDED_USE, () -> {
            PoseHandler handler = PunchyAnimationManager.POSE_HANDLER;
            PunchyAnimationManager.setSourceHand(client, hand);
            handler.setActiveArm(arm);
            handler.setFrozen(false);
            playDrawPlayback(handler, clip, switchingDrawClip, startingWithVariation);
        });
    }

    /**
     * Starts or swaps the draw clip. Speed is the inverse of ANIMATION_SPEED, floored at 0.01, so
     * a setting of 2.0 gives 0.5 and a setting of 0 gives 100 instead of a division by zero.
     */
    void playDrawPlayback(PoseHandler handler, AnimationClip clip, boolean switchingDrawClip, boolean startingWithVariation) {
        boolean hold = clip.isHoldOnLastFrame();
        float speedMultiplier = 1.0f / Math.max(0.01f, PunchyAnimationManager.ANIMATION_SPEED);
        float nextTime = 0.0f;
        float nextExpressionTime = 0.0f;
        // While the handler is still on the previous draw clip, the new clip picks up at its
        // current and expression times, so the pose does not restart.
        boolean continuingAction = switchingDrawClip && handler.isPlaying() && handler.getCurrentClip() == activeClip;
        if (continuingAction) {
            nextTime = handler.getCurrentTime();
            nextExpressionTime = handler.getExpressionTime();
        } else if (switchingDrawClip && clip.getLength() > 0.0f) {
            nextTime = Math.min(clip.getLength(), lastDrawTicks / 20.0f);
            nextExpressionTime = nextTime;
        }

        // A plain play is used only for a fresh start with nothing playing or blending out. Every
        // other case blends in smoothly over 0.25 seconds from the current pose.
        boolean startingNewPlayback = !switchingDrawClip
            && !startingWithVariation
            && !handler.isPlaying()
            && !handler.isBlendOutActive();
        if (startingNewPlayback) {
            handler.play(clip, speedMultiplier, true, hold);
        } else {
            handler.setBlendInDurationNext(0.25f);
            handler.setBlendInEasingNext(PoseHandler.BlendInEasing.SMOOTH);
            handler.setBlendInRealTimeNext();
            handler.playVariationAtTime(clip, speedMultiplier, hold, nextTime, nextExpressionTime, continuingAction);
        }
        // Clips that hold on their last frame do not loop; all others loop for as long as the draw
        // lasts. activeClip is what tick compares against to avoid restarts.
        handler.setLooping(!hold);
        activeClip = clip;
    }

    /**
     * Looks up a custom use_bow clip first, and marks it as a variation only when its resolved
     * name equals the selected variation's trimmed name. Without a custom clip, it uses the handed
     * use_bow clip with the stack's preferred mix option and no variation flag.
     */
    private BowSelection resolveBowClip(Minecraft client, InteractionHand hand, ItemStack usingStack) {
        var entry = CustomAnimationResolver.findEntry(usingStack, "use_bow");
        var variation = CustomAnimationResolver.selectVariation(entry, client);
        CustomAnimationResolver.ClipLookup lookup = CustomAnimationResolver.resolveNamedOrTypeFallback(
            usingStack,
            "use_bow",
            entry,
            client,
            hand
        );
        if (lookup.clip() != null) {
            boolean variationResolved = variation != null
                && variation.name != null
                && variation.name.trim().equals(lookup.resolvedName());
            return new BowSelection(lookup.clip(), variationResolved);
        }

        String preferredOption = PunchyTuningConfig.getMixPreferredOptionForStack(usingStack);
        return new BowSelection(PunchyAnimationManager.resolveHandedClip("use_bow", client, hand, preferredOption), false);
    }

    private boolean playReleaseShot(Minecraft client, InteractionHand hand, ItemStack stack, int drawTicks) {
        // On a played shot, the bow_shot hook gets 2 for the off hand and 1 otherwise, plus the
        // draw time in seconds; 25 ticks gives 1.25.
        boolean played = playReleaseShotBase(client, hand, stack, drawTicks);
        if (played) {
            Hooks.played("bow_shot",
                hand == InteractionHand.OFF_HAND ? 2 : 1,
                drawTicks / 20.0);
        }
        return played;
    }

    private boolean playReleaseShotBase(Minecraft client, InteractionHand hand, ItemStack stack, int drawTicks) {
        // Refuses the shot without a client, player, hand or stack, or when the value from the
        // draw ticks is under MIN_SHOT_POWER; false sends tick to finishDrawWithoutShot.
        if (client == null || client.f_91074_ == null || hand == null || stack.m_41619_() || BowItem.m_40661_(drawTicks) < MIN_SHOT_POWER) {
            return false;
        }
        // No shot without ammo unless in creative mode
        if (client.f_91074_.m_6298_(stack).m_41619_() && !client.f_91074_.m_150110_().f_35937_) {
            return false;
        }
        // Only stacks with a custom use_bow_shot entry get a release clip.
        var entry = CustomAnimationResolver.findEntry(stack, "use_bow_shot");
        if (entry == null) {
            return false;
        }
        CustomAnimationResolver.ClipLookup lookup = CustomAnimationResolver.resolveNamedOrTypeFallback(
            stack,
            "use_bow_shot",
            entry,
            client,
            hand
        );
        AnimationClip clip = lookup.clip();
        if (clip == null) {
            return false;
        }

        boolean dualHanded = PunchyAnimationManager.isDualHandedActive(client, clip, 0.0f);
        HumanoidArm arm = dualHanded ? null : PunchyAnimationManager.getUseArm(client, hand);
        float speedMultiplier = PunchyAnimationManager.clipSpeedMultiplier(clip);
        // Returns true once the request is made. The release fields are filled only if the handler
        // actually plays the clip, so a rejected start leaves nothing tracked.
        AnimationIntentCoordinator.request(AnimationIntentCoordinator.Source.TWO_HANDED_USE, () -> {
            PunchyAnimationManager.setSourceHand(client, hand);
            PoseHandler handler = PunchyAnimationManager.POSE_HANDLER;
            handler.setActiveArm(arm);
            startReleasePlayback(handler, clip, speedMultiplier);
            if (isReleasePlaying(handler)) {
                releaseHand = hand;
                releaseStack = stack.m_41777_();
                releaseEntry = entry;
            }
        });
        return true;
    }

    /**
     * Keeps a release shot in step with its custom entry on idle ticks. Tracking is dropped once
     * the handler has moved to another clip or playback, the hand starts equipping or is
     * blacklisted, or the hand now holds a different item.
     */
    private void updateReleaseShot(Minecraft client) {
        PoseHandler handler = PunchyAnimationManager.POSE_HANDLER;
        if (!isReleasePlaying(handler) || releaseHand == null || releaseEntry == null
            || HandEquipStateMachine.isEquipInProgress()
            || PunchyAnimationManager.isHandBlacklisted(client, releaseHand)
            || releaseStack.m_41720_() != client.f_91074_.m_21120_(releaseHand).m_41720_()) {
            clearReleasePlayback();
            return;
        }

        CustomAnimationResolver.ClipLookup lookup = CustomAnimationResolver.resolveNamedOrTypeFallback(
            releaseStack,
            "use_bow_shot",
            releaseEntry,
            client,
            releaseHand
        );
        AnimationClip next = lookup.clip();
        // The resolver is asked on every idle tick; only a clip different from the playing one
        // triggers a variation switch.
        if (next == null || next == releaseClip) {
            return;
        }

        // The clip and hand are captured so the queued callback can tell whether the release it
        // was made for is still current, and skip otherwise.
        AnimationClip expected = releaseClip;
        InteractionHand hand = releaseHand;
        AnimationIntentCoordinator.request(AnimationIntentCoordinator.Source.ACTION_VARIATION, () -> {
            if (!isReleasePlaying(handler) || releaseClip != expected) {
                return;
            }
            boolean dualHanded = PunchyAnimationManager.isDualHandedActive(client, next, handler.getCurrentTime());
            PunchyAnimationManager.setSourceHand(client, hand);
            handler.setActiveArm(dualHanded ? null : PunchyAnimationManager.getUseArm(client, hand));
            switchReleaseVariation(handler, next);
        });
    }

    /**
     * Starts the release clip at time zero, blending from the current draw pose, without looping.
     * It is recorded only if the handler reports it as the playing clip, and the stored playback
     * id lets isReleasePlaying tell a later replay of the same clip apart.
     */
    void startReleasePlayback(PoseHandler handler, AnimationClip clip, float speedMultiplier) {
        clearReleasePlayback();
        handler.setBlendInDurationNext(RELEASE_BLEND_SECONDS);
        handler.setBlendInEasingNext(PoseHandler.BlendInEasing.SMOOTH);
        handler.setBlendInRealTimeNext();
        handler.playAtTimeWithBlendFromCurrent(clip, speedMultiplier, false, 0.0f);
        handler.setLooping(false);
        if (handler.isPlaying() && handler.getCurrentClip() == clip) {
            releaseClip = clip;
            releasePlaybackId = handler.getPlaybackId();
            releaseSpeedMultiplier = speedMultiplier;
        }
    }

    boolean isReleasePlaying(PoseHandler handler) {
        // A release counts as playing only while the handler plays the recorded clip under the
        // recorded playback id; any other start on the handler ends it.
        return releaseClip != null
            && handler.isPlaying()
            && handler.getCurrentClip() == releaseClip
            && handler.getPlaybackId() == releasePlaybackId;
    }

    /**
     * Swaps the running release clip to another variation at the same time and expression time,
     * keeping its speed. releaseClip follows only if the handler accepted the new clip.
     */
    boolean switchReleaseVariation(PoseHandler handler, AnimationClip next) {
        if (!isReleasePlaying(handler) || next == null || next == releaseClip) {
            return false;
        }

        float time = handler.getCurrentTime();
        float expressionTime = handler.getExpressionTime();
        handler.setBlendInDurationNext(VARIATION_BLEND_SECONDS);
        handler.setBlendInEasingNext(PoseHandler.BlendInEasing.SMOOTH);
        handler.setBlendInRealTimeNext();
        handler.playVariationAtTime(next, releaseSpeedMultiplier, false, time, expressionTime, true);
        handler.setLooping(false);
        if (handler.getCurrentClip() != next) {
            return false;
        }

        releaseClip = next;
        return true;
    }

    /**
     * Resets every release field. The speed goes back to 1.0 and the stack to the empty stack, so
     * later reads of releaseStack need no null check.
     */
    private void clearReleasePlayback() {
        releaseClip = null;
        releaseHand = null;
        releaseStack = ItemStack.f_41583_;
        releaseEntry = null;
        releasePlaybackId = 0L;
        releaseSpeedMultiplier = 1.0f;
    }

    /**
     * Draw clip chosen for a tick, and whether it came from the selected custom variation.
     */
    private record BowSelection(AnimationClip clip, boolean variation) {
    }
}
