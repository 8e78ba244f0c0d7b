/*
 * Stand-in for Minecraft 1.20.1's MinecartRenderer, not the product: draws the cart's block at
 * three quarters of a block, as vanilla places it, as the eight corners of a solid cube.
 */
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.vehicle.AbstractMinecart;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector4f;

public class MinecartRenderer<T extends AbstractMinecart> extends EntityRenderer<T> {
    @Override
    public void render(T cart, float yRot, float partialTicks, PoseStack poseStack, MultiBufferSource buffers, int light) {
        // Minecraft also lifts and tilts the cart and draws its model here.
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - yRot));
        BlockState contents = cart.getDisplayBlockState();
        if (!contents.isAir()) {
            poseStack.m_85836_();
            poseStack.m_85841_(0.75F, 0.75F, 0.75F);
            // Fixed height; Minecraft takes it from the cart's display offset.
            poseStack.m_252880_(-0.5F, -2.0F / 16.0F, 0.5F);
            poseStack.m_252781_(Axis.f_252436_.m_252977_(90.0F));
            this.renderMinecartContents(cart, partialTicks, contents, poseStack, buffers, light);
            poseStack.m_85849_();
        }
        poseStack.m_85849_();
    }

    protected void renderMinecartContents(T cart, float partialTicks, BlockState state, PoseStack poseStack,
                                          MultiBufferSource buffers, int light) {
        // Emits just eight cube corners; Minecraft renders the block's own model.
        VertexConsumer consumer = buffers.m_6299_(RenderType.solid());
        for (int corner = 0; corner < 8; corner++) {
            Vector4f position = poseStack.m_85850_().m_252922_().transform(new Vector4f(
                    corner & 1, (corner >> 1) & 1, (corner >> 2) & 1, 1.0F));
            consumer.m_5483_(position.x(), position.y(), position.z()).m_5752_();
        }
    }
}
