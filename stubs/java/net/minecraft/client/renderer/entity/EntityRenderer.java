/*
 * Stand-in for Minecraft 1.20.1's EntityRenderer, not the product.
 */
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    /**
     * Minecraft's render is not abstract; it draws the name tag.
     */
    public abstract void render(T entity, float yRot, float partialTicks, PoseStack poseStack, MultiBufferSource buffers, int light);
}
