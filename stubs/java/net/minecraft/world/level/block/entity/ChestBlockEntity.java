/*
 * Stand-in for Minecraft 1.20.1's ChestBlockEntity, not the product: a chest whose lid is shut.
 */
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BlockEntity {
    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    /** How far the lid is open, 0 to 1. */
    public float m_6683_(float partialTick) {
        return 0.0F;
    }
}
