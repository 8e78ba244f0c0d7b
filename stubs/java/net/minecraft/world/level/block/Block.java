/*
 * Stand-in for Minecraft 1.20.1's Block, not the product: whether it is solid, and the fluid it
 * holds.
 */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class Block {
    private final String name;
    private final BlockState defaultState;

    public Block(String name, boolean solid, Fluid fluid) {
        this.name = name;
        this.defaultState = new BlockState(this, solid, fluid == Fluids.EMPTY ? FluidState.EMPTY : new FluidState(fluid));
    }

    public BlockState m_49966_() {
        return defaultState;
    }

    @Override
    public String toString() {
        return name;
    }
}
