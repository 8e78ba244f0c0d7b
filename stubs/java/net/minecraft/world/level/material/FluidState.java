/*
 * Stand-in for Minecraft 1.20.1's FluidState, not the product: the fluid at a block, as a source.
 */
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState(Fluids.EMPTY);

    private final Fluid fluid;

    public FluidState(Fluid fluid) {
        this.fluid = fluid;
    }

    public boolean m_205070_(TagKey<Fluid> tag) {
        return fluid.is(tag);
    }

    public boolean isEmpty() {
        return fluid == Fluids.EMPTY;
    }
}
