/*
 * Stand-in for Minecraft 1.20.1's Potions, not the product: the empty potion, as the mod names it,
 * and healing for the runs.
 */
package net.minecraft.world.item.alchemy;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Potions {
    public static final Potion f_43598_ = BuiltInRegistries.f_256980_.register(new ResourceLocation("empty"), new Potion());
    public static final Potion HEALING = BuiltInRegistries.f_256980_.register(new ResourceLocation("healing"), new Potion());

    private Potions() {
    }
}
