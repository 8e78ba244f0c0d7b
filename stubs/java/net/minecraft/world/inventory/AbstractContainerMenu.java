/*
 * Stand-in for Minecraft 1.20.1's AbstractContainerMenu, not the product: the slots and the stack
 * on the cursor. A pickup click swaps the cursor with the slot.
 */
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;

    public ItemStack m_142621_() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    public Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    public void clicked(int slotId, int button, ClickType type) {
        if (type == ClickType.PICKUP && slotId >= 0 && slotId < slots.size()) {
            Slot slot = slots.get(slotId);
            ItemStack inSlot = slot.getItem();
            slot.set(carried);
            carried = inSlot;
        }
    }
}
