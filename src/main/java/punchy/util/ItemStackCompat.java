/*
 * Item stack comparisons under one name across game versions; on 1.20.1 components are tags.
 */
package punchy.util;

import net.minecraft.world.item.ItemStack;

public final class ItemStackCompat {
    private ItemStackCompat() {
    }

    /** Same item and same tag, whatever the counts; null counts as the empty stack. */
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return ItemStack.m_150942_(a == null ? ItemStack.f_41583_ : a, b == null ? ItemStack.f_41583_ : b);
    }
}
