/*
 * Covers three separate client rules: which held items count as charged throws and when their use
 * is active, when a fall onto water is suppressed and how the distance to water is measured, and
 * how the exposure interface delay combines deadlines. heldUp registers items that use the spear
 * animation with a long use, so they are held up like tridents. ItemAsks registrations then change
 * the answers for the roles they return non-null for.
 */
package punchy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import example.Example;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.block.Blocks;
import punchy.client.api.ItemAsks;
import punchy.client.state.ChargedThrow;
import punchy.client.state.ExposureInterfaceDelayState;
import punchy.client.state.FallOverWater;

/** Charged throw roles, the fall over water, and the exposure interface delay. */
@ExtendWith(InGame.class)
class ThrowAndWaterTest {
    /** An item held up like a trident while used, registered under the id. */
    private static Item heldUp(String id) {
        // An anonymous Item subclass fixes the use animation and duration; the id it is registered
        // under is what tuning and tag lookups match.
        return BuiltInRegistries.f_257033_.register(new ResourceLocation(id), new Item(new Item.Properties()) {
            @Override
            public UseAnim getUseAnimation(ItemStack stack) {
                return UseAnim.SPEAR;
            }

            @Override
            public int getUseDuration(ItemStack stack) {
                return 72000;
            }
        });
    }

    @Test
    void aChargedThrowIsAnAxeHeldUpLikeATridentWhileTheUseKeyIsDown() throws Exception {
        Example game = Games.start();
        Item axe = heldUp("example:throwing_axe");
        // Binding to the f_271207_ tag is what makes the axe a thrown tool; the unbound javelin is
        // not one.
        BuiltInRegistries.f_257033_.bind(ItemTags.f_271207_, axe);
        game.hold(InteractionHand.MAIN_HAND, new ItemStack(axe));
        assertTrue(ChargedThrow.isThrownTool(new ItemStack(axe)));
        assertFalse(ChargedThrow.isThrownTool(new ItemStack(heldUp("example:javelin"))));
        game.use();
        game.tick();
        // isUseActive follows the key: true after use and a tick, false after release and a tick.
        assertTrue(ChargedThrow.isUseActive(game.game));
        game.release();
        game.tick();
        assertFalse(ChargedThrow.isUseActive(game.game));
    }

    @Test
    void rolesAnswerBeforeTheFallbackAndSpearsAndMachinesAreLeftOut() throws Exception {
        // The rod's type is padded and mixed in case, yet the rod is excluded below, so this form
        // of the type still takes effect.
        Games.start("config/punchy-tuning.json",
                "{\"example:charged_rod\": {\"custom_animations\": [{\"type\": \" Spear-Charge \"}]}}");
        ItemStack javelin = new ItemStack(heldUp("example:javelin"));
        ItemStack spear = new ItemStack(heldUp("example:iron_spear"));
        ItemStack rod = new ItemStack(heldUp("example:charged_rod"));
        ItemStack stick = new ItemStack(Items.STICK);
        // With no asks, the held-up javelin counts; the stick, the held-up iron spear, the tuned
        // rod and the trident do not.
        assertTrue(ChargedThrow.isChargedThrow(javelin));
        assertFalse(ChargedThrow.isChargedThrow(stick));
        assertFalse(ChargedThrow.isChargedThrow(spear));
        assertFalse(ChargedThrow.isChargedThrow(rod));
        assertFalse(ChargedThrow.isChargedThrow(new ItemStack(Items.TRIDENT)));

        // ROLE gets FALSE for the javelin and TRUE for everything else; the spear role gets FALSE
        // for the spear and null otherwise; any other role gets null.
        ItemAsks.register((stack, role) -> switch (role) {
            case ChargedThrow.ROLE -> stack.m_150930_(javelin.m_41720_()) ? Boolean.FALSE : Boolean.TRUE;
            case "spear" -> stack.m_150930_(spear.m_41720_()) ? Boolean.FALSE : null;
            default -> null;
        });
        // The answers flip for the javelin, stick and spear, but bread and bow stay out despite
        // the ask's TRUE, so another check still excludes them.
        assertFalse(ChargedThrow.isChargedThrow(javelin));
        assertTrue(ChargedThrow.isChargedThrow(stick));
        assertTrue(ChargedThrow.isChargedThrow(spear));
        assertFalse(ChargedThrow.isChargedThrow(new ItemStack(Items.BREAD)));
        assertFalse(ChargedThrow.isChargedThrow(new ItemStack(Items.BOW)));
    }

    @Test
    void configuredStacksTurnOffTheFallOntoWaterMeasuredDownToTheWater() throws Exception {
        Example game = Games.start("config/punchy-tuning.json", "{\"minecraft:stick\": {\"fall_on_water\": false}}");
        game.hold(InteractionHand.OFF_HAND, new ItemStack(Items.STICK));
        // Out of water, noWaterEntry holds but suppressed is false; once in water, the tuned stick
        // in the off hand makes it true.
        assertTrue(FallOverWater.noWaterEntry(game.player));
        assertFalse(FallOverWater.suppressed(game.player, ItemStack.f_41583_));
        game.water();
        assertTrue(FallOverWater.suppressed(game.player, ItemStack.f_41583_));
        // With the off hand cleared, a stick passed as the second argument still suppresses and
        // bread does not, so the passed stack is checked too.
        game.hold(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        assertTrue(FallOverWater.suppressed(game.player, new ItemStack(Items.STICK)));
        assertFalse(FallOverWater.suppressed(game.player, new ItemStack(Items.BREAD)));

        game.player.m_6034_(12.5D, 70.0D, 0.5D);
        // From x 12.5, y 70 the ray finds water 6.01 below.
        assertEquals(6.01D, FallOverWater.distanceToWater(game.player), 1.0E-6D);
        // Within the tick the first answer is kept; the next tick measures again.
        game.player.m_6034_(0.5D, 70.0D, 0.5D);
        assertEquals(6.01D, FallOverWater.distanceToWater(game.player), 1.0E-6D);
        // Incrementing f_19797_ lets the next call measure again; from x 0.5 it finds no water and
        // returns -1.
        game.player.f_19797_++;
        assertEquals(-1.0D, FallOverWater.distanceToWater(game.player));
        // Lava over water stops the ray before the water.
        game.game.f_91073_.setBlock(new BlockPos(0, 62, 0), Blocks.WATER.m_49966_());
        game.game.f_91073_.setBlock(new BlockPos(0, 63, 0), Blocks.LAVA.m_49966_());
        game.player.f_19797_++;
        assertEquals(-1.0D, FallOverWater.distanceToWater(game.player));
    }

    @Test
    void theExposureInterfaceWaitsForTheLongestDeadline() throws Exception {
        // A zero delay blocks nothing.
        ExposureInterfaceDelayState.schedule(0.0F);
        assertFalse(ExposureInterfaceDelayState.shouldBlockExposureInterface());
        // Deadlines 0.6 and 0.05: after 100 ms of sleep blocking remains, after 700 ms it has
        // ended, so the longer deadline decides.
        ExposureInterfaceDelayState.schedule(0.6F);
        ExposureInterfaceDelayState.schedule(0.05F);
        Thread.sleep(100);
        assertTrue(ExposureInterfaceDelayState.shouldBlockExposureInterface());
        Thread.sleep(600);
        assertFalse(ExposureInterfaceDelayState.shouldBlockExposureInterface());
        ExposureInterfaceDelayState.schedule(5.0F);
        // clear drops a pending 5.0 deadline at once.
        ExposureInterfaceDelayState.clear();
        assertFalse(ExposureInterfaceDelayState.shouldBlockExposureInterface());
    }
}
