/*
 * Stand-in for Minecraft 1.20.1's Slot, not the product: a slot of a menu, where it is on the
 * screen (16 pixels square), and the stack in it.
 */
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public class Slot {
    public final int index;
    public final int x;
    public final int y;
    private ItemStack stack = ItemStack.f_41583_;

    public Slot(int index, int x, int y) {
        this.index = index;
        this.x = x;
        this.y = y;
    }

    public ItemStack getItem() {
        return stack;
    }

    public void set(ItemStack stack) {
        this.stack = stack;
    }
}
