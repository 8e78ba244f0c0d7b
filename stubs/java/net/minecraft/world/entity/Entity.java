/*
 * Stand-in for Minecraft 1.20.1's Entity, not the product: position, motion, ground contact, the
 * box the entity's size gives it, and whether that box touches water.
 */
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    public int f_19797_;
    public float f_19789_;

    private final EntityType<?> type;
    private final Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    private boolean crouching;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level m_9236_() {
        return level;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public AABB m_20191_() {
        double half = type.width() / 2.0D;
        return new AABB(x - half, y, z - half, x + half, y + type.height(), z + half);
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20334_(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    public boolean m_20096_() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    /**
     * Always false here; Minecraft reads the no-gravity data flag.
     */
    public boolean m_20068_() {
        return false;
    }

    /** Water in any block the box overlaps. */
    public boolean m_20069_() {
        // Recomputed per call from whole blocks; Minecraft reads a per-tick flag that also weighs
        // water height.
        AABB box = m_20191_();
        for (int bx = (int) Math.floor(box.f_82288_); bx <= (int) Math.floor(box.f_82291_); bx++) {
            for (int by = (int) Math.floor(box.f_82289_); by <= (int) Math.floor(box.f_82292_); by++) {
                for (int bz = (int) Math.floor(box.f_82290_); bz <= (int) Math.floor(box.f_82293_); bz++) {
                    if (level.m_6425_(new BlockPos(bx, by, bz)).m_205070_(FluidTags.f_13131_)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Water at eye height. */
    public boolean m_5842_() {
        // Eye at nine tenths of height; Minecraft uses the real eye height and water surface.
        return level.m_6425_(BlockPos.m_274561_(x, y + type.height() * 0.9D, z)).m_205070_(FluidTags.f_13131_);
    }

    /**
     * Always null; Minecraft returns the ridden vehicle.
     */
    public Entity m_20202_() {
        return null;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public float m_146908_() {
        return yRot;
    }

    public boolean m_5833_() {
        return false;
    }

    public boolean m_6084_() {
        return true;
    }

    public boolean m_20142_() {
        return false;
    }

    public boolean m_6047_() {
        return crouching;
    }

    public void setCrouching(boolean crouching) {
        this.crouching = crouching;
    }

    public boolean m_20145_() {
        return false;
    }
}
