/*
 * Stand-in for Minecraft 1.20.1's BuiltInRegistries, not the product: the item, potion and effect
 * registries. Items and Potions register their values as they load, which loading these
 * registries sets off, as vanilla's bootstrap does.
 */
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.Potions;

public final class BuiltInRegistries {
    public static final Registry<Item> f_257033_ = new Registry<>();
    public static final Registry<Potion> f_256980_ = new Registry<>();
    public static final Registry<MobEffect> f_256974_ = new Registry<>();

    static {
        fill(Items.AIR, Potions.f_43598_);
    }

    private BuiltInRegistries() {
    }

    private static void fill(Object... firstValues) {
    }
}
