/*
 * Exercises each optional-mod bridge with its mod on the mod list. IrisShaderPackCompat reads a
 * settings file, PunchyPuppiesCompat names carry tuning ids, screen inputs reach
 * SpatialGuiReports, and SwordBlockingMechanicsCompat tracks the blocking hand. Each test starts
 * the game through Games.start, then drives that mod's own classes directly and checks what the
 * bridge answers.
 */
package punchy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import fuzs.puzzleslib.api.event.v1.core.EventResult;
import fuzs.swordblockingmechanics.client.handler.FirstPersonRenderingHandler;
import fuzs.swordblockingmechanics.handler.SwordBlockingHandler;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import example.Example;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.loading.FMLPaths;
import punchy.compat.IrisShaderPackCompat;
import punchy.compat.PunchyPuppiesCompat;
import punchy.compat.SwordBlockingMechanicsCompat;
import punchypuppies.client.state.BabyCarryState;
import spatialgui.api.SpatialGuiReports;

/** The optional mods, each on the mod list, answering through their stand-ins. */
@ExtendWith(InGame.class)
class CompatTest {
    @Test
    void irisAnswersWhetherItsSettingsPutAShaderPackInUse() throws Exception {
        Games.start();
        Path settings = FMLPaths.CONFIGDIR.get().resolve("iris.properties");
        Files.createDirectories(settings.getParent());
        // With no settings written yet the query gives FALSE, not null; CompatWithoutModsTest
        // shows null is what comes back when the mod is absent.
        assertEquals(Boolean.FALSE, IrisShaderPackCompat.queryShaderPackInUse());
        Files.writeString(settings, "shaderPack=BSL.zip\n");
        // A shaderPack line on its own is enough to count as in use.
        assertTrue(IrisShaderPackCompat.isShaderPackInUse());
        Files.writeString(settings, "shaderPack=BSL.zip\nenableShaders=false\n");
        // Adding enableShaders=false turns the same pack off again.
        assertEquals(Boolean.FALSE, IrisShaderPackCompat.queryShaderPackInUse());
    }

    @Test
    void punchyPuppiesGivesTheCarryTuningIdOfAHand() throws Exception {
        Example game = Games.start();
        // The carry is in the off hand only, so the main hand must answer null.
        BabyCarryState.carry(game.player, InteractionHand.OFF_HAND, "wolf");
        ResourceLocation id = PunchyPuppiesCompat.getCarryTuningId(InteractionHand.OFF_HAND);
        // The id is in the punchy namespace and is baby_carry_ followed by the carried type.
        assertEquals(new ResourceLocation("punchy", "baby_carry_wolf"), id);
        assertNull(PunchyPuppiesCompat.getCarryTuningId(InteractionHand.MAIN_HAND));
        assertTrue(PunchyPuppiesCompat.isCarryTuningId(id));
        assertFalse(PunchyPuppiesCompat.isCarryTuningId(new ResourceLocation("punchy", "baby_wolf")));
        // isCarryTuningId needs both the punchy namespace and the baby_carry_ prefix; with either
        // one missing it is false.
        assertFalse(PunchyPuppiesCompat.isCarryTuningId(new ResourceLocation("punchypuppies", "baby_carry_wolf")));
    }

    @Test
    void screenInteractionsReachSpatialGui() throws Exception {
        Games.start();
        AbstractContainerMenu menu = new AbstractContainerMenu();
        // Three slots 20 apart along the top, and only the first holds anything: three bread.
        menu.addSlot(new Slot(0, 0, 0)).set(new ItemStack(Items.BREAD, 3));
        menu.addSlot(new Slot(1, 20, 0));
        menu.addSlot(new Slot(2, 40, 0));
        AbstractContainerScreen<AbstractContainerMenu> screen = new AbstractContainerScreen<>(menu);
        screen.addControl(100, 100, 20, 20);
        screen.mouseClicked(105, 105, 0);
        screen.mouseClicked(150, 150, 0);
        screen.mouseClicked(5, 5, 0);
        screen.mouseClicked(25, 5, 0);
        screen.mouseDragged(25, 5, 0, 0, 0);
        screen.mouseDragged(45, 5, 0, 20, 0);
        screen.mouseDragged(46, 5, 0, 1, 0);
        screen.mouseReleased(46, 5, 0);

        AbstractContainerMenu picker = new AbstractContainerMenu();
        picker.addSlot(new Slot(0, 0, 0)).set(new ItemStack(Items.STICK));
        CreativeModeInventoryScreen creative = new CreativeModeInventoryScreen(picker);
        creative.addTab(new CreativeModeTab("tools"), 0, 100);
        creative.mouseClicked(5, 5, 0);
        creative.mouseReleased(10, 110, 0);
        creative.mouseReleased(60, 110, 0);

        RecipeBookComponent book = new RecipeBookComponent(0, 200, 50, 50);
        book.mouseClicked(10, 210, 0);
        book.setVisible(true);
        book.mouseClicked(10, 210, 0);
        book.mouseClicked(60, 210, 0);

        // Not every input reports, and the entries follow input order. First the control click,
        // then the bread pickup, two drag reports from the three drags, the stick pickup in the
        // creative picker, then the tab. The list ends with a control from the recipe book after
        // it is made visible; the click on the hidden book reports nothing.
        assertEquals(List.of("control",
                "cursor 0 PICKUP 0 minecraft:air -> 3 minecraft:bread",
                "drag 3 minecraft:bread", "drag 3 minecraft:bread",
                "cursor 0 PICKUP 0 minecraft:air -> 1 minecraft:stick",
                "tab",
                "control"), SpatialGuiReports.RECEIVED);
    }

    @Test
    void swordBlockingIsRecordedAndItsFirstPersonHandlerPassesAtOnce() throws Exception {
        Example game = Games.start();
        // A plain Item given the id iron_sword and held in the off hand.
        Item sword = BuiltInRegistries.f_257033_.register(new ResourceLocation("iron_sword"), new Item(new Item.Properties()));
        ItemStack stack = new ItemStack(sword);
        game.hold(InteractionHand.OFF_HAND, stack);
        assertEquals(EventResult.INTERRUPT, SwordBlockingHandler.onUseItem(game.player, game.game.f_91073_, InteractionHand.OFF_HAND));
        // The use is interrupted and the off hand is recorded as blocking.
        assertEquals(InteractionHand.OFF_HAND, SwordBlockingMechanicsCompat.getBlockingHand(game.player));

        EventResult result = FirstPersonRenderingHandler.onRenderHand(game.player, InteractionHand.OFF_HAND, stack,
                new PoseStack(), new MultiBufferSource.BufferSource(), 0, 0, 0, 0, 0);
        // With a block recorded, the handler answers PASS and posed stays 0, so it posed nothing
        // itself.
        assertEquals(EventResult.PASS, result);
        assertEquals(0, FirstPersonRenderingHandler.posed);

        SwordBlockingHandler.onUseItemStop(game.player, stack, 0);
        // Stopping the use clears the recorded hand.
        assertNull(SwordBlockingMechanicsCompat.getBlockingHand(game.player));
        // A use of something else records no block.
        game.hold(InteractionHand.MAIN_HAND, new ItemStack(Items.STICK));
        SwordBlockingHandler.onUseItem(game.player, game.game.f_91073_, InteractionHand.MAIN_HAND);
        // Still null after the stick use.
        assertNull(SwordBlockingMechanicsCompat.getBlockingHand(game.player));
    }
}
