/*
 * Stand-in for Minecraft 1.20.1's LocalPlayer, not the product: the client's own player. Each
 * tick counts the item use down and moves the player by its motion: gravity pulls while it is
 * off the ground, and it lands on top of a solid block below.
 */
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    public void tick() {
        f_19797_++;
        updateUsingItem();
        Vec3 motion = m_20184_();
        double vy = m_20096_() ? Math.max(0.0D, motion.f_82480_) : (motion.f_82480_ - 0.08D) * 0.98D;
        double y = m_20186_() + vy;
        boolean landed = false;
        for (int by = (int) Math.floor(m_20186_() - 1.0E-4D); vy <= 0.0D && !landed && by >= (int) Math.floor(y - 1.0E-4D); by--) {
            if (m_9236_().m_8055_(BlockPos.m_274561_(m_20185_(), by, m_20189_())).m_280555_()) {
                landed = true;
                y = by + 1.0D;
                vy = 0.0D;
            }
        }
        f_19789_ = landed ? 0.0F : f_19789_ + (float) Math.max(0.0D, m_20186_() - y);
        setOnGround(landed);
        m_6034_(m_20185_() + motion.f_82479_, y, m_20189_() + motion.f_82481_);
        m_20334_(motion.f_82479_, vy, motion.f_82481_);
    }
}
