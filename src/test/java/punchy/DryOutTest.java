/*
 * Checks the dry-out clip that plays on leaving water: how long the stay must be, how off-hand
 * items and shields change it, and how it waits for the walk-on-water machine. soak puts the
 * player in water and ticks; ground followed by a tick triggers the check. dryingOut counts only a
 * clip named dry_out that is also playing.
 */
package punchy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import example.Example;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import punchy.client.PunchyClient;
import punchy.client.animation.PoseHandler;
import punchy.client.animation.PunchyAnimationManager;
import punchy.client.api.Hooks;

@ExtendWith(InGame.class)
class DryOutTest {
    private static final PoseHandler POSE = PunchyAnimationManager.POSE_HANDLER;

    private static void soak(Example game, int ticks) {
        game.water();
        game.ticks(ticks);
    }

    /**
     * Checks for null before the name, so it is false when no clip is set.
     */
    private static boolean dryingOut() {
        return POSE.getCurrentClip() != null && POSE.getCurrentClip().getName().equals("dry_out") && POSE.isPlaying();
    }

    @Test
    void leavingWaterAfterALongStayPlaysTheDryOutOnDryGround() throws Exception {
        Example game = Games.start();
        List<String> hooks = new ArrayList<>();
        Hooks.listen((name, hand, value) -> hooks.add(name));
        // After 45 ticks in water, the first tick on ground starts the clip, fires one dry_out
        // hook and poses both arms.
        soak(game, 45);
        game.ground();
        game.tick();
        assertTrue(dryingOut());
        assertEquals(List.of("dry_out"), hooks);
        assertNotNull(POSE.armPose(HumanoidArm.LEFT));
        assertNotNull(POSE.armPose(HumanoidArm.RIGHT));
    }

    @Test
    void aShortStayArmsNothingAndOffhandItemsMoveTheStartAndStop() throws Exception {
        // The tuning opts shields out of dry-out; a 39-tick stay is too short, so three ticks on
        // ground bring no clip.
        Example game = Games.start("config/punchy-tuning.json", "{\"minecraft:shield\": {\"dry_out\": false}}");
        soak(game, 39);
        game.ground();
        game.ticks(3);
        assertNull(POSE.getCurrentClip());

        // With an item in the off hand the clip starts at its start marker and is cut at its stop marker.
        game.hold(InteractionHand.OFF_HAND, new ItemStack(Items.STICK));
        // A 40-tick stay is enough, and with the stick off hand the clip begins at time 0.55.
        soak(game, 40);
        game.ground();
        game.tick();
        assertTrue(dryingOut());
        assertEquals(0.55F, POSE.getCurrentTime(), 1.0E-4F);
        // 13 ticks on it still plays; two more reach the stop marker, where blend-out begins.
        game.ticks(13);
        assertTrue(dryingOut());
        game.ticks(2);
        assertTrue(POSE.isBlendOutActive());

        // A shield in the main hand keeps that arm out; shields in both hands keep the dry-out out.
        game.hold(InteractionHand.MAIN_HAND, new ItemStack(Items.SHIELD));
        game.hold(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        soak(game, 40);
        game.ground();
        game.tick();
        assertTrue(dryingOut());
        assertNull(POSE.armPose(HumanoidArm.RIGHT));
        assertNotNull(POSE.armPose(HumanoidArm.LEFT));
        // Forty ticks pass before the two-shield case, which then yields no clip at all.
        game.ticks(40);
        game.hold(InteractionHand.OFF_HAND, new ItemStack(Items.SHIELD));
        soak(game, 40);
        game.ground();
        game.ticks(3);
        assertNull(POSE.getCurrentClip());
    }

    @Test
    void walkingOffTheWaterHandsOverAndStandingStillDefers() throws Exception {
        Example game = Games.start();
        // A waterlogged slab beside the origin gives a water surface the player can be moved onto.
        game.game.f_91073_.setBlock(new BlockPos(5, 63, 0), Blocks.WATERLOGGED_SLAB.m_49966_());
        soak(game, 45);
        // The player is placed on the slab with 0.25 along x passed to m_20334_; on that tick the
        // walk-on-water machine is active and no clip has started yet.
        game.player.m_6034_(5.5D, 64.0D, 0.5D);
        game.player.m_20334_(0.25D, 0.0D, 0.0D);
        game.tick();
        assertTrue(PunchyClient.getWalkOnWaterStateMachine().isActiveOrHandingOff());
        assertNull(POSE.getCurrentClip());
        game.ticks(3);
        assertTrue(dryingOut());
        assertFalse(PunchyClient.getWalkOnWaterStateMachine().isActiveOrHandingOff());

        game.ticks(40);
        // Second case: placed on the slab with no push and then grounded, no clip shows for five
        // ticks, and dry-out plays after two more.
        soak(game, 45);
        game.player.m_6034_(5.5D, 64.0D, 0.5D);
        game.tick();
        game.ground();
        game.ticks(5);
        assertNull(POSE.getCurrentClip());
        game.ticks(2);
        assertTrue(dryingOut());
    }
}
