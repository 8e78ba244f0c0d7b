/*
 * Stand-in for Minecraft 1.20.1's ModelPart, not the product: one box, drawn as its eight corners.
 */
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Vector4f;

public class ModelPart {
    private final float[] from;
    private final float[] size;

    /** A box from a corner, in pixels. */
    public ModelPart(float[] from, float[] size) {
        this.from = from;
        this.size = size;
    }

    public void m_104301_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay) {
        for (int corner = 0; corner < 8; corner++) {
            Vector4f position = poseStack.m_85850_().m_252922_().transform(new Vector4f(
                    (from[0] + ((corner & 1) != 0 ? size[0] : 0)) / 16.0F,
                    (from[1] + ((corner & 2) != 0 ? size[1] : 0)) / 16.0F,
                    (from[2] + ((corner & 4) != 0 ? size[2] : 0)) / 16.0F, 1.0F));
            consumer.m_5483_(position.x(), position.y(), position.z()).m_7120_(light & 0xFFFF, light >> 16).m_5752_();
        }
    }
}
