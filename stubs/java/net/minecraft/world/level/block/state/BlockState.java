/*
 * Stand-in for Minecraft 1.20.1's BlockState, not the product: a block's one state.
 */
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;

/**
 * Unlike the game, each block has just one state here, with no properties.
 */
public final class BlockState {
    private final Block block;
    private final boolean solid;
    private final FluidState fluid;

    public BlockState(Block block, boolean solid, FluidState fluid) {
        this.block = block;
        this.solid = solid;
        this.fluid = fluid;
    }

    public boolean m_280555_() {
        return solid;
    }

    public FluidState getFluidState() {
        return fluid;
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
