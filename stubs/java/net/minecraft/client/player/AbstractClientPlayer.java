/*
 * Stand-in for Minecraft 1.20.1's AbstractClientPlayer, not the product: the player's skin.
 */
package net.minecraft.client.player;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Skin and model are fixed here, unlike Minecraft, which looks them up per player.
 */
public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer(Level level) {
        super(level);
    }

    public ResourceLocation m_108560_() {
        return new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");
    }

    public String m_108564_() {
        return "default";
    }
}
