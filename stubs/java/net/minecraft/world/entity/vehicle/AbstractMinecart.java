/*
 * Stand-in for Minecraft 1.20.1's AbstractMinecart, not the product: a minecart of one type and
 * the block it carries.
 */
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike the game's abstract class, this is concrete and shows a fixed block per type, never a
 * custom one.
 */
public class AbstractMinecart extends Entity {
    public enum Type {
        RIDEABLE,
        CHEST,
        FURNACE,
        TNT,
        SPAWNER,
        HOPPER,
        COMMAND_BLOCK
    }

    private final Type minecartType;

    public AbstractMinecart(EntityType<?> entityType, Level level, Type type) {
        super(entityType, level);
        this.minecartType = type;
    }

    public Type getMinecartType() {
        return minecartType;
    }

    public BlockState getDisplayBlockState() {
        return (switch (minecartType) {
            case RIDEABLE -> Blocks.AIR;
            case CHEST -> Blocks.f_50087_;
            case FURNACE -> Blocks.FURNACE;
            case TNT -> Blocks.TNT;
            case SPAWNER -> Blocks.SPAWNER;
            case HOPPER -> Blocks.HOPPER;
            case COMMAND_BLOCK -> Blocks.COMMAND_BLOCK;
        }).m_49966_();
    }
}
