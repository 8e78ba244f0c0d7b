/*
 * Stand-in for Minecraft 1.20.1's CreativeModeInventoryScreen, not the product: clicking a slot
 * takes a full copy of what it shows, and releasing the mouse over a tab selects it.
 */
package net.minecraft.client.gui.screens.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<AbstractContainerMenu> {
    private final Map<CreativeModeTab, int[]> tabs = new LinkedHashMap<>();
    private CreativeModeTab selectedTab;

    public CreativeModeInventoryScreen(AbstractContainerMenu menu) {
        super(menu);
    }

    /** A tab whose button covers x to x+26, y to y+32. */
    public void addTab(CreativeModeTab tab, int x, int y) {
        tabs.put(tab, new int[]{x, y});
    }

    @Override
    protected void slotClicked(Slot slot, int slotId, int button, ClickType type) {
        if (slot != null && type == ClickType.PICKUP) {
            f_97732_.setCarried(f_97732_.m_142621_().m_41619_() ? slot.getItem().m_41777_() : ItemStack.f_41583_);
        }
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        for (Map.Entry<CreativeModeTab, int[]> tab : tabs.entrySet()) {
            int[] at = tab.getValue();
            if (mouseX >= at[0] && mouseX < at[0] + 26 && mouseY >= at[1] && mouseY < at[1] + 32) {
                selectTab(tab.getKey());
                return true;
            }
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    private void selectTab(CreativeModeTab tab) {
        selectedTab = tab;
    }
}
