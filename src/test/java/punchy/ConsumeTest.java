/*
 * Drives eating, drinking and throwing through the example host and checks which clip the shared
 * pose handler plays, on which arm, and what hooks and consume flags report. Each test starts a
 * game with Games.start, sometimes writing tuning and clip files first. It then alternates host
 * actions (hold, use, release) with ticks and reads POSE after each step. InGame skips the direct
 * JUnit call and passes the class and method name to Launcher.run instead.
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
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import punchy.client.animation.PoseHandler;
import punchy.client.animation.PunchyAnimationManager;
import punchy.client.api.Hooks;
import punchy.client.api.ItemAsks;
import punchy.client.state.ConsumeStateMachine;
import punchy.client.state.HandEquipStateMachine;

@ExtendWith(InGame.class)
class ConsumeTest {
    /**
     * One handler is read by every assertion here, so each check sees only what the preceding
     * ticks produced.
     */
    private static final PoseHandler POSE = PunchyAnimationManager.POSE_HANDLER;

    /**
     * Returns null when no clip is set, which lets assertions and the change tracking in the stew
     * test compare against null directly.
     */
    private static String clipName() {
        return POSE.getCurrentClip() == null ? null : POSE.getCurrentClip().getName();
    }

    /**
     * A prefix match on the host's frame line, so any trailing detail on that line does not
     * matter.
     */
    private static boolean drawsBread(Example game) {
        return game.frame().stream().anyMatch(line -> line.startsWith("item 1 minecraft:bread in right"));
    }

    @Test
    void eatingBreadPlaysUseEatOnTheUseArmAndDrawsTheBreadUntilTheLastFrame() throws Exception {
        Example game = Games.start();
        List<String> hooks = new ArrayList<>();
        // Each firing is recorded as name plus hand, so the single expected entry proves
        // consume_start fired once, with hand value 1.
        Hooks.listen((name, hand, value) -> hooks.add(name + " " + hand));
        game.hold(InteractionHand.MAIN_HAND, new ItemStack(Items.BREAD));
        game.use();
        game.tick();
        assertEquals("use_eat", clipName());
        assertNotNull(POSE.armPose(HumanoidArm.RIGHT));
        assertNull(POSE.armPose(HumanoidArm.LEFT));
        assertEquals(List.of("consume_start 1"), hooks);
        // While the eating clip runs, the consume machine holds back equip animations.
        assertTrue(ConsumeStateMachine.isEquipBlockedByConsumeAnimation());

        // With the first tick this is 32 ticks after use; the next tick stops drawing the bread
        // and starts the blend-out.
        game.ticks(31);
        // The bread is eaten: the hand is empty, but the arm still shows it until the clip's last frame.
        assertTrue(game.player.m_21205_().m_41619_());
        assertTrue(drawsBread(game));
        game.tick();
        assertFalse(drawsBread(game));
        assertTrue(POSE.isBlendOutActive());
    }

    @Test
    void aThreePartEntryRunsStartLoopAndEndAndRestartsWhenTheStackChanges() throws Exception {
        // Stew is tuned to a three-part eating entry whose clips are written as files of length
        // 0.3, 0.2 and 0.3, none holding on its last frame.
        Example game = Games.start(
                "config/punchy-tuning.json", "{\"minecraft:mushroom_stew\": {\"custom_animations\": [{\"type\": \"eating\","
                        + " \"start\": \"eat_start\", \"looping\": \"eat_loop\", \"end\": \"eat_end\"}]}}",
                "config/punchy/animations/eat_start.json", Games.clip(0.3, false),
                "config/punchy/animations/eat_loop.json", Games.clip(0.2, false),
                "config/punchy/animations/eat_end.json", Games.clip(0.3, false));
        ItemStack stew = new ItemStack(Items.MUSHROOM_STEW);
        game.hold(InteractionHand.MAIN_HAND, stew);
        game.use();
        List<String> seen = new ArrayList<>();
        // Appends a name only when it differs from the last one kept, giving the order of distinct
        // clips over 45 ticks; the final null means the sequence ends with no clip.
        for (int tick = 0; tick < 45; tick++) {
            game.tick();
            if (seen.isEmpty() || !java.util.Objects.equals(seen.get(seen.size() - 1), clipName())) {
                seen.add(clipName());
            }
        }
        assertEquals(java.util.Arrays.asList("eat_start", "eat_loop", "eat_end", null), seen);

        game.release();
        game.tick();
        game.hold(InteractionHand.MAIN_HAND, stew = new ItemStack(Items.MUSHROOM_STEW));
        game.use();
        game.ticks(10);
        assertEquals("eat_loop", clipName());
        // Renaming the stack changes it mid-use, and the next tick goes back to the start clip
        // instead of continuing the loop.
        stew.m_41714_(Component.m_237113_("Grandma's stew"));
        game.tick();
        assertEquals("eat_start", clipName());
    }

    @Test
    void aHandSwapInterruptsAndTheConsumeMovesToTheOtherArm() throws Exception {
        Example game = Games.start();
        game.hold(InteractionHand.MAIN_HAND, new ItemStack(Items.BREAD, 2));
        game.use();
        game.ticks(5);
        ItemStack bread = game.player.m_21205_();
        // The use is stopped, the bread moved to the off hand and used there, all before a single
        // tick.
        game.player.stopUsingItem();
        game.hold(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        game.hold(InteractionHand.OFF_HAND, bread);
        game.player.startUsingItem(InteractionHand.OFF_HAND);
        game.tick();
        assertTrue(POSE.isBlendOutActive());
        assertTrue(HandEquipStateMachine.isEquipInProgress());
        assertFalse(ConsumeStateMachine.isEquipBlockedByConsumeAnimation());

        // Twelve ticks later the equip is done and eating plays again, posed on the left arm only.
        game.ticks(12);
        assertEquals("use_eat", clipName());
        assertNotNull(POSE.armPose(HumanoidArm.LEFT));
        assertNull(POSE.armPose(HumanoidArm.RIGHT));
    }

    @Test
    void aSwapThatStopsTheUseLetsTheHeldKeyEatFromTheOtherHand() throws Exception {
        Example game = Games.start();
        game.hold(InteractionHand.MAIN_HAND, new ItemStack(Items.BREAD, 2));
        game.use();
        game.ticks(5);
        ItemStack bread = game.player.m_21205_();
        // Unlike the previous test the use is never stopped; only the bread moves while the key
        // stays held.
        game.hold(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        game.hold(InteractionHand.OFF_HAND, bread);
        game.ticks(3);
        assertTrue(game.player.m_6117_());
        assertEquals(InteractionHand.OFF_HAND, game.player.m_7655_());
    }

    @Test
    void aHeldKeyStartsNoNewUseAfterAConsumeUntilItIsLetGo() throws Exception {
        Example game = Games.start();
        game.hold(InteractionHand.MAIN_HAND, new ItemStack(Items.BREAD, 2));
        game.use();
        // 32 ticks finish the first bread; ten more with the key held start no use, though one
        // bread remains.
        game.ticks(32);
        game.ticks(10);
        assertTrue(ConsumeStateMachine.isUseSuppressedAfterConsume());
        assertFalse(game.player.m_6117_());

        game.release();
        game.tick();
        game.use();
        game.ticks(2);
        assertTrue(game.player.m_6117_());
        assertEquals("use_eat", clipName());
    }

    @Test
    void drinksSoupsAndThrowablesEachGetTheirOwnClip() throws Exception {
        Example game = Games.start();
        List<String> played = new ArrayList<>();
        // Each stack is used for two ticks and its clip recorded, then released with ten ticks to
        // settle so the next one starts clean.
        for (ItemStack stack : List.of(new ItemStack(Items.POTION), new ItemStack(Items.MUSHROOM_STEW),
                new ItemStack(Items.f_42736_))) {
            game.hold(InteractionHand.MAIN_HAND, stack);
            game.use();
            game.ticks(2);
            played.add(clipName());
            game.release();
            game.ticks(10);
        }
        // A drink and a soup (by the default tuning) play use_drink; a splash potion is thrown, not drunk.
        assertEquals(java.util.Arrays.asList("use_drink", "use_drink", null), played);

        // The ask returns TRUE only for the consume role on f_42736_ and null for anything else;
        // using the still-held third stack then plays use_drink.
        ItemAsks.register((stack, role) -> "consume".equals(role) && stack.m_150930_(Items.f_42736_) ? Boolean.TRUE : null);
        game.use();
        game.ticks(2);
        assertEquals("use_drink", clipName());
    }
}
