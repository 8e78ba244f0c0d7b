/*
 * Stand-in for Minecraft 1.20.1's VertexConsumer, not the product: where geometry is written.
 */
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer m_5483_(double x, double y, double z);

    VertexConsumer m_6122_(int red, int green, int blue, int alpha);

    VertexConsumer m_7421_(float u, float v);

    VertexConsumer m_7122_(int u, int v);

    VertexConsumer m_7120_(int u, int v);

    VertexConsumer m_5601_(float x, float y, float z);

    void m_5752_();

    void m_7404_(int red, int green, int blue, int alpha);

    void m_141991_();
}
