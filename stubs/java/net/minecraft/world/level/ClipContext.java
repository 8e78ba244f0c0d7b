/*
 * Stand-in for Minecraft 1.20.1's ClipContext, not the product: a ray and what stops it.
 */
package net.minecraft.world.level;

import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    public enum Block {
        COLLIDER,
        OUTLINE,
        VISUAL
    }

    public enum Fluid {
        NONE,
        SOURCE_ONLY,
        ANY,
        WATER
    }

    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
    }

    Vec3 from() {
        return from;
    }

    Vec3 to() {
        return to;
    }

    /** Solid blocks stop every kind of ray; fluids stop it as the fluid mode says. */
    boolean stops(BlockState state, FluidState fluidState) {
        if (state.m_280555_()) {
            return true;
        }
        return switch (fluid) {
            case NONE -> false;
            case SOURCE_ONLY, ANY -> !fluidState.isEmpty();
            case WATER -> fluidState.m_205070_(FluidTags.f_13131_);
        };
    }
}
