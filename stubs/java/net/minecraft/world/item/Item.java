/*
 * Stand-in for Minecraft 1.20.1's Item, not the product: what using it looks like and how long it
 * takes. Food is eaten in 32 ticks.
 */
package net.minecraft.world.item;

public class Item {
    private final boolean food;

    public Item(Properties properties) {
        this.food = properties.food;
    }

    public static class Properties {
        private boolean food;

        public Properties food() {
            this.food = true;
            return this;
        }
    }

    public UseAnim getUseAnimation(ItemStack stack) {
        return food ? UseAnim.EAT : UseAnim.NONE;
    }

    public int getUseDuration(ItemStack stack) {
        return food ? 32 : 0;
    }
}
