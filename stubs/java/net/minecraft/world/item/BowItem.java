/*
 * Stand-in for Minecraft 1.20.1's BowItem, not the product: drawn with the BOW animation, and how strong a draw shoots.
 */
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties);
    }

    /** The power of a shot drawn for the given ticks, 0 to 1. */
    public static float m_40661_(int charge) {
        float seconds = charge / 20.0F;
        float power = (seconds * seconds + seconds * 2.0F) / 3.0F;
        return Math.min(power, 1.0F);
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public int getUseDuration(ItemStack stack) {
        return 72000;
    }
}
