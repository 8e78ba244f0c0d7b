/*
 * Stand-in for Minecraft 1.20.1's PlayerRenderer, not the product: holds the player model.
 */
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;

public class PlayerRenderer extends EntityRenderer<AbstractClientPlayer> {
    private final PlayerModel<AbstractClientPlayer> model = new PlayerModel<>();

    public PlayerModel<AbstractClientPlayer> m_7200_() {
        return model;
    }

    /**
     * Draws nothing, unlike Minecraft's, which renders the model, armour and held items.
     */
    @Override
    public void render(AbstractClientPlayer player, float yRot, float partialTicks, PoseStack poseStack,
                       MultiBufferSource buffers, int light) {
    }
}
