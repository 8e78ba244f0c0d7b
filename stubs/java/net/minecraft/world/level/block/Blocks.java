/*
 * Stand-in for Minecraft 1.20.1's Blocks, not the product: the blocks the runs place, and those a
 * minecart carries. Only CHEST is named as the mod names it; the rest are the host's.
 */
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    public static final Block AIR = new Block("air", false, Fluids.EMPTY);
    public static final Block STONE = new Block("stone", true, Fluids.EMPTY);
    public static final Block WATER = new Block("water", false, Fluids.WATER);
    public static final Block LAVA = new Block("lava", false, Fluids.LAVA);
    /** Solid to stand on, and full of water: the surface of water one can walk on. */
    public static final Block WATERLOGGED_SLAB = new Block("waterlogged_slab", true, Fluids.WATER);
    public static final Block TNT = new Block("tnt", true, Fluids.EMPTY);
    public static final Block FURNACE = new Block("furnace", true, Fluids.EMPTY);
    public static final Block HOPPER = new Block("hopper", true, Fluids.EMPTY);
    public static final Block SPAWNER = new Block("spawner", true, Fluids.EMPTY);
    public static final Block COMMAND_BLOCK = new Block("command_block", true, Fluids.EMPTY);
    public static final Block f_50087_ = new Block("chest", true, Fluids.EMPTY);

    private Blocks() {
    }
}
