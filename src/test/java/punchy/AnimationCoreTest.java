/*
 * Tests PoseHandler and AnimationIntentCoordinator directly, with each clip parsed from JSON text
 * that Games.clip writes for a given length. One test queues requests from two sources and runs
 * the queue twice to show which survive. The others drive a fresh PoseHandler by hand with tick
 * amounts in the clip's own time, then read back its time, clip, playback id, blend-out state and
 * arm poses.
 */
package punchy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import net.minecraft.world.entity.HumanoidArm;
import punchy.client.animation.AnimationIntentCoordinator;
import punchy.client.animation.AnimationIntentCoordinator.Source;
import punchy.client.animation.PoseHandler;
import punchy.client.animation.data.AnimationClip;

/** The shared playback and the per-tick request queue that every animation job runs through. */
@ExtendWith(InGame.class)
class AnimationCoreTest {
    /**
     * Parses Games.clip's JSON for a clip of this length, named as given so the assertions can
     * tell clips apart.
     */
    private static AnimationClip clip(String name, double length) {
        return AnimationClip.fromJson(name, JsonParser.parseString(Games.clip(length, false)).getAsJsonObject());
    }

    @Test
    void onlyTheHighestPrioritySourceOfATickRuns() {
        List<String> ran = new ArrayList<>();
        AnimationIntentCoordinator.request(Source.ACTION_VARIATION, () -> ran.add("variation"));
        AnimationIntentCoordinator.request(Source.SUSTAINED_USE, () -> ran.add("eat"));
        AnimationIntentCoordinator.request(Source.SUSTAINED_USE, () -> ran.add("eat again"));
        AnimationIntentCoordinator.runQueued();
        AnimationIntentCoordinator.runQueued();
        // Both SUSTAINED_USE requests ran, in order, and the ACTION_VARIATION one was dropped:
        // priority is settled per source, not per request. The second runQueued added nothing, so
        // a run leaves the queue empty.
        assertEquals(List.of("eat", "eat again"), ran);
    }

    @Test
    void clipsLoopHoldEndAndBlendOutAsTold() {
        PoseHandler handler = new PoseHandler();
        AnimationClip clip = clip("a", 0.2);
        handler.play(clip, 1.0F, true, false);
        long first = handler.getPlaybackId();
        // Looping at multiplier 1, a 0.25 tick over a 0.2 clip wraps around to 0.05.
        handler.tick(0.25F);
        assertEquals(0.05F, handler.getCurrentTime(), 1.0E-5F);
        assertTrue(handler.isPlaying());

        // Stop after the current run: the clip ends, stays current while it blends out, then is gone.
        handler.requestStopAfterCurrent();
        // 0.05 plus 0.2 runs past the 0.2 end of the current run, so playback ends instead of
        // wrapping.
        handler.tick(0.2F);
        assertFalse(handler.isPlaying());
        assertTrue(handler.isBlendOutActive());
        assertEquals(clip, handler.getCurrentClip());
        // A further 0.25 leaves no current clip once the blend-out is over.
        handler.tick(0.25F);
        assertNull(handler.getCurrentClip());

        // A held clip waits on its last frame until released; twice the speed multiplier is half the pace.
        handler.play(clip, 2.0F, false, true);
        assertNotEquals(first, handler.getPlaybackId());
        // At multiplier 2 the clip would take 0.4 to play; the 1.0 tick overshoots that, and the
        // hold pins time at the clip's length of 0.2.
        handler.tick(1.0F);
        assertTrue(handler.isPlaying());
        assertEquals(0.2F, handler.getCurrentTime(), 1.0E-5F);
        handler.releaseHold();
        // Once the hold is released, the next tick ends the clip and starts the blend-out.
        handler.tick(0.05F);
        assertTrue(handler.isBlendOutActive());

        // A continuing variation keeps the playback id; a new start does not.
        handler.play(clip, 1.0F, false, true);
        long id = handler.getPlaybackId();
        handler.playVariationAtTime(clip("b", 0.2), 1.0F, true, 0.1F, 0.1F, true);
        assertEquals(id, handler.getPlaybackId());
        handler.playAtTimeWithBlendFromCurrent(clip, 1.0F, false, 0.0F);
        assertNotEquals(id, handler.getPlaybackId());
    }

    @Test
    void aLoopTakesOverOnlyWithinTheWindowWhichWidensWithTheAnimationSpeed() {
        PoseHandler handler = new PoseHandler();
        AnimationClip start = clip("start", 0.5);
        AnimationClip loop = clip("loop", 0.2);
        handler.setActiveArm(HumanoidArm.LEFT);
        handler.play(start, 1.0F, false, false);
        handler.tick(0.3F);
        // After 0.3 of the 0.5 start clip, 0.2 remains. That is outside the 0.1 window at speed 1,
        // but doubling the fourth argument to 2.0 widens the window enough to take the loop.
        assertFalse(handler.handoffToLoopAtCurrentTick(loop, 1.0F, 0.1F, 1.0F, 0.1F));
        assertTrue(handler.handoffToLoopAtCurrentTick(loop, 1.0F, 0.1F, 2.0F, 0.1F));
        assertEquals(loop, handler.getCurrentClip());
        // The loop begins from its own start rather than carrying over the start clip's time.
        assertEquals(0.0F, handler.getCurrentTime());
        // Only the active arm moves, and it stays where the start clip held it.
        assertEquals(-30.0F, handler.armPose(HumanoidArm.LEFT)[3], 1.0E-4F);
        // The inactive right arm has no pose at all, which is null rather than a zero pose.
        assertNull(handler.armPose(HumanoidArm.RIGHT));
    }
}
