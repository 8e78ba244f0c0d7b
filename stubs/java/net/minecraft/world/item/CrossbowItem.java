/*
 * Stand-in for Minecraft 1.20.1's CrossbowItem, not the product: used with the CROSSBOW animation.
 */
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    public CrossbowItem(Properties properties) {
        super(properties);
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.CROSSBOW;
    }

    @Override
    public int getUseDuration(ItemStack stack) {
        return 72000;
    }
}
