/*
 * Plays a bow through the game harness. bowGame writes a tuning file that maps the bow's shot to a
 * clip named use_bow_shot, records every hook that fires, and puts a bow in the main hand. The
 * tests then draw and release for chosen tick counts and read the shared POSE handler. They check
 * which clip plays, whether it blends out instead, and which hooks fire with ammo, without ammo,
 * in creative mode, on a blacklisted item and while crouching.
 */
package punchy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import example.Example;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import punchy.client.animation.PoseHandler;
import punchy.client.animation.PunchyAnimationManager;
import punchy.client.api.Hooks;

@ExtendWith(InGame.class)
class BowTest {
    /**
     * The single handler PunchyAnimationManager exposes; the tests only read it.
     */
    private static final PoseHandler POSE = PunchyAnimationManager.POSE_HANDLER;
    /**
     * An instance field, so JUnit's new instance per test gives each test an empty list.
     */
    private final List<String> hooks = new ArrayList<>();

    private Example bowGame(String... extraFiles) throws Exception {
        List<String> files = new ArrayList<>(List.of(
                "config/punchy-tuning.json",
                "{\"minecraft:bow\": {\"custom_animations\": [{\"type\": \"use_bow_shot\", \"animation\": \"use_bow_shot\"}]}}",
                "config/punchy/animations/use_bow_shot.json", Games.clip(0.5, false)));
        // Extra files are appended after the tuning pair, as path then contents in turn, so a test
        // can add a config of its own.
        files.addAll(List.of(extraFiles));
        Example game = Games.start(files.toArray(String[]::new));
        // Each hook is recorded as its name, hand and value joined by spaces, for example
        // "bow_shot 1 1.25".
        Hooks.listen((name, hand, value) -> hooks.add(name + " " + hand + " " + value));
        game.hold(InteractionHand.MAIN_HAND, new ItemStack(Items.BOW));
        return game;
    }

    /** Draws for the ticks, lets go, and runs the tick that sees the release. */
    private static void drawAndRelease(Example game, int ticks) {
        game.use();
        game.ticks(ticks);
        game.release();
        game.tick();
    }

    @Test
    void aStrongDrawWithAmmoPlaysTheShotAndFiresTheHook() throws Exception {
        Example game = bowGame();
        game.player.inventory().add(new ItemStack(Items.ARROW, 16));
        game.use();
        game.tick();
        // The draw clip is the built-in use_bow; the tuning file names only the shot.
        assertEquals("use_bow", POSE.getCurrentClip().getName());
        assertTrue(POSE.isPlaying());
        // The built-in draw is dual handed: the bow arm and the string arm both move.
        assertNotNull(POSE.armPose(HumanoidArm.RIGHT));
        assertNotNull(POSE.armPose(HumanoidArm.LEFT));

        // One tick of draw above plus 24 more makes a 25-tick draw before the release.
        game.ticks(24);
        game.release();
        game.tick();
        assertEquals("use_bow_shot", POSE.getCurrentClip().getName());
        assertTrue(POSE.isPlaying());
        // Exactly one hook fired, and only on the release.
        assertEquals(List.of("bow_shot 1 1.25"), hooks);
    }

    @Test
    void aWeakOrUnarmedDrawBlendsOutWithoutAShot() throws Exception {
        Example game = bowGame();
        game.player.inventory().add(new ItemStack(Items.ARROW));
        // A 2-tick draw with one arrow is too weak to shoot, so use_bow stays current and blends
        // out.
        drawAndRelease(game, 2);
        assertEquals("use_bow", POSE.getCurrentClip().getName());
        assertTrue(POSE.isBlendOutActive());

        game.player.inventory().clear();
        game.ticks(10);
        // This 25-tick draw is as long as the one that shoots, so only the missing arrows keep it
        // from firing.
        drawAndRelease(game, 25);
        assertTrue(POSE.isBlendOutActive());
        // Neither failed draw fired a hook.
        assertTrue(hooks.isEmpty());

        // Creative mode shoots without ammo.
        game.player.m_150110_().f_35937_ = true;
        game.ticks(10);
        drawAndRelease(game, 25);
        assertEquals("use_bow_shot", POSE.getCurrentClip().getName());
        // Only the creative draw added a hook.
        assertEquals(1, hooks.size());
    }

    @Test
    void aBlacklistedHandGetsNoDraw() throws Exception {
        // The blacklist file goes in as one extra path and contents pair after the tuning files.
        Example game = bowGame("config/punchy.json", "{\"hand_blacklist\": [\"minecraft:bow\"]}");
        game.use();
        game.ticks(3);
        // Not even the built-in use_bow starts: after three ticks of use there is still no clip.
        assertNull(POSE.getCurrentClip());
    }

    @Test
    void aRunningShotFollowsItsVariationInPlaceWhenThePlayerCrouches() throws Exception {
        // No animation field here: the shot picks between two variations, each a 1.0-long clip.
        Example game = Games.start(
                "config/punchy-tuning.json", "{\"minecraft:bow\": {\"custom_animations\": [{\"type\": \"use_bow_shot\","
                        + " \"variations\": [{\"name\": \"shot_a\"}, {\"name\": \"shot_b\"}]}]}}",
                "config/punchy/animations/shot_a.json", Games.clip(1.0, false),
                "config/punchy/animations/shot_b.json", Games.clip(1.0, false));
        game.hold(InteractionHand.MAIN_HAND, new ItemStack(Items.BOW));
        // Sets the same flag as the creative check above, so the release fires without ammo.
        game.player.m_150110_().f_35937_ = true;
        drawAndRelease(game, 25);
        // While standing, the shot plays shot_a.
        assertEquals("shot_a", POSE.getCurrentClip().getName());
        long shot = POSE.getPlaybackId();
        game.tick();
        game.player.setCrouching(true);
        game.tick();
        assertEquals("shot_b", POSE.getCurrentClip().getName());
        assertEquals(shot, POSE.getPlaybackId());
        // After the crouch, shot_b runs under the same playback id and picks up at 0.15, not at
        // zero.
        assertEquals(0.15F, POSE.getCurrentTime(), 1.0E-4F);
    }
}
