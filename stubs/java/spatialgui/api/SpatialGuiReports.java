/*
 * Stand-in for Spatial GUI's report receiver, not the product: keeps each report it receives, as
 * text, in the order received.
 */
package spatialgui.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Each callback appends one line to RECEIVED; screen arguments are ignored, and a null slot is
 * written as index -1.
 */
public final class SpatialGuiReports {
    public static final List<String> RECEIVED = new ArrayList<>();

    private SpatialGuiReports() {
    }

    public static void onInterfaceControlClicked() {
        RECEIVED.add("control");
    }

    public static void onDragSlotAdded(AbstractContainerScreen<?> screen, ItemStack carried) {
        RECEIVED.add("drag " + carried);
    }

    public static void onCursorChanged(AbstractContainerScreen<?> screen, Slot slot, ItemStack before, ItemStack after, ClickType type) {
        RECEIVED.add("cursor " + (slot == null ? -1 : slot.index) + " " + type + " " + before + " -> " + after);
    }

    public static void onTabClicked(CreativeModeInventoryScreen screen) {
        RECEIVED.add("tab");
    }
}
