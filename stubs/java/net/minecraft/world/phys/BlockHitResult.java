/*
 * Stand-in for Minecraft 1.20.1's BlockHitResult, not the product: a ray's stop at a block, or its
 * miss at the ray's end.
 */
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos blockPos;
    private final boolean miss;

    public BlockHitResult(Vec3 location, BlockPos blockPos, boolean miss) {
        super(location);
        this.blockPos = blockPos;
        this.miss = miss;
    }

    @Override
    public Type m_6662_() {
        return miss ? Type.MISS : Type.BLOCK;
    }

    public BlockPos m_82425_() {
        return blockPos;
    }
}
