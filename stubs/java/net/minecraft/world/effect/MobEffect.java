/*
 * Stand-in for Minecraft 1.20.1's MobEffect, not the product: an effect with its numeric id, found
 * again by that id.
 */
package net.minecraft.world.effect;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class MobEffect {
    private static final Map<Integer, MobEffect> BY_ID = new HashMap<>();

    /** Registers the effect under its id and numeric id. */
    public MobEffect(int id, ResourceLocation name) {
        BY_ID.put(id, this);
        BuiltInRegistries.f_256974_.register(name, this);
    }

    public static MobEffect m_19453_(int id) {
        return BY_ID.get(id);
    }
}
