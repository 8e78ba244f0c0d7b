/*
 * Stand-in for Minecraft 1.20.1's EntityRenderDispatcher, not the product: finds an entity's
 * renderer and keeps each entity it is asked to draw, with the pose it was drawn at.
 */
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.vehicle.AbstractMinecart;

import org.joml.Matrix4f;

public class EntityRenderDispatcher {
    public record Drawn(Entity entity, Matrix4f pose) {
    }

    public final List<Drawn> drawn = new ArrayList<>();

    private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();
    private final MinecartRenderer<AbstractMinecart> minecartRenderer = new MinecartRenderer<>();
    private final PlayerRenderer playerRenderer = new PlayerRenderer();

    /**
     * Only minecarts and client players get a renderer, others null; Minecraft has one per entity
     * type.
     */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        if (entity instanceof AbstractMinecart) {
            return (EntityRenderer<? super T>) minecartRenderer;
        }
        return entity instanceof AbstractClientPlayer ? (EntityRenderer<? super T>) playerRenderer : null;
    }

    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yRot, float partialTicks,
                                             PoseStack poseStack, MultiBufferSource buffers, int light) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        poseStack.m_85836_();
        poseStack.m_252880_((float) x, (float) y, (float) z);
        drawn.add(new Drawn(entity, new Matrix4f(poseStack.m_85850_().m_252922_())));
        // Minecraft also applies the renderer's offset and draws shadow and flames here; this stub
        // does neither.
        if (renderer != null) {
            renderer.render(entity, yRot, partialTicks, poseStack, buffers, light);
        }
        poseStack.m_85849_();
    }

    public ItemInHandRenderer m_234586_() {
        return itemInHandRenderer;
    }
}
