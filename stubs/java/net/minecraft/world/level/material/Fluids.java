/*
 * Stand-in for Minecraft 1.20.1's Fluids, not the product: no fluid, water and lava.
 */
package net.minecraft.world.level.material;

import java.util.Set;

import net.minecraft.tags.FluidTags;

public final class Fluids {
    public static final Fluid EMPTY = new Fluid(Set.of());
    public static final Fluid WATER = new Fluid(Set.of(FluidTags.f_13131_));
    public static final Fluid LAVA = new Fluid(Set.of(FluidTags.f_13132_));

    private Fluids() {
    }
}
