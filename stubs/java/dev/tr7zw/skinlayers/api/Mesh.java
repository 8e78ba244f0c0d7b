/*
 * Stand-in for Skin Layers 3D's Mesh, not the product: the 3D outer layer of a sleeve, drawn as
 * an inner and an outer box of corners.
 */
package dev.tr7zw.skinlayers.api;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Vector4f;

public final class Mesh {
    private final float width;

    /** A sleeve mesh as wide as the arm, in pixels. */
    public Mesh(float width) {
        this.width = width;
    }

    public void render(PoseStack poseStack, VertexConsumer consumer, int light, int overlay) {
        for (float inflate : new float[]{0.0F, 0.5F}) {
            for (int corner = 0; corner < 8; corner++) {
                Vector4f position = poseStack.m_85850_().m_252922_().transform(new Vector4f(
                        ((corner & 1) != 0 ? width + inflate : -inflate) / 16.0F,
                        ((corner & 2) != 0 ? 12.0F + inflate : -inflate) / 16.0F,
                        ((corner & 4) != 0 ? 4.0F + inflate : -inflate) / 16.0F, 1.0F));
                consumer.m_5483_(position.x(), position.y(), position.z()).m_5752_();
            }
        }
    }
}
