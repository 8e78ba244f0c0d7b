/*
 * Stand-in for Minecraft 1.20.1's PotionUtils, not the product: the potion a stack's "Potion" tag
 * names.
 */
package net.minecraft.world.item.alchemy;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class PotionUtils {
    private PotionUtils() {
    }

    public static Potion m_43579_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        Potion potion = tag == null || !tag.m_128425_("Potion", 8) ? null
                : BuiltInRegistries.f_256980_.get(new ResourceLocation(tag.getString("Potion")));
        return potion == null ? Potions.f_43598_ : potion;
    }
}
