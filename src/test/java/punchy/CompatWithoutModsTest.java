/*
 * Calls the same compat entry points with no optional mod loaded. It checks that each answers
 * null, false or nothing, and that the game keeps working: the eating arm is still drawn, and a
 * click on a slot still acts on the menu.
 */
package punchy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import example.Example;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.loading.FMLPaths;
import punchy.compat.IrisShaderPackCompat;
import punchy.compat.PunchyPuppiesCompat;
import punchy.compat.SwordBlockingMechanicsCompat;

/** The compat classes with no optional mod on the mod list (run with -Dhost.mods=none). */
@ExtendWith(InGame.class)
class CompatWithoutModsTest {
    @Test
    void eachCompatStaysSilentAndTheGameRunsOn() throws Exception {
        // Without Skin Layers 3D the animated arm keeps its plain sleeve.
        Example eating = ArmAndSleeveTest.eatingAtRest();
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        eating.game.render(0.0F, buffers);
        // Eight vertices here, against the sixteen ArmAndSleeveTest counts when its mod adds the
        // sleeve mesh.
        assertEquals(8, buffers.vertices.get(ArmAndSleeveTest.SKIN).size());

        // This is the settings line that makes CompatTest report a pack in use; here the query
        // still gives null and the check false.
        Files.writeString(FMLPaths.CONFIGDIR.get().resolve("iris.properties"), "shaderPack=BSL.zip\n");
        // The reporting class is not on the classpath at all.
        assertThrows(ClassNotFoundException.class, () -> Class.forName("spatialgui.api.SpatialGuiReports"));
        assertNull(IrisShaderPackCompat.queryShaderPackInUse());
        assertFalse(IrisShaderPackCompat.isShaderPackInUse());
        assertNull(PunchyPuppiesCompat.getCarryTuningId(InteractionHand.MAIN_HAND));
        assertFalse(SwordBlockingMechanicsCompat.isAvailable());
        // getEventResultPass gives null rather than a result value.
        assertNull(SwordBlockingMechanicsCompat.getEventResultPass());

        AbstractContainerMenu menu = new AbstractContainerMenu();
        menu.addSlot(new Slot(0, 0, 0)).set(new ItemStack(Items.BREAD));
        // The click on the bread slot completes with no report receiver present; the value read
        // back from the menu afterwards is 1.
        new AbstractContainerScreen<>(menu).mouseClicked(5, 5, 0);
        assertEquals(1, menu.m_142621_().m_41613_());
    }
}
