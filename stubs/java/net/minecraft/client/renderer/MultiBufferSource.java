/*
 * Stand-in for Minecraft 1.20.1's MultiBufferSource, not the product: gives a vertex consumer per
 * render type. BufferSource draws nothing and keeps every vertex position written, by render type.
 */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joml.Vector3f;

/**
 * Hands out a vertex consumer for each render type. BufferSource, unlike Minecraft's, draws
 * nothing. It keeps only vertex positions, filed under the render type's string, so types with the
 * same string share one list. Colour, UV, light and normal are dropped.
 */
@FunctionalInterface
public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        public final Map<String, List<Vector3f>> vertices = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            List<Vector3f> kept = vertices.computeIfAbsent(type.toString(), name -> new ArrayList<>());
            return new VertexConsumer() {
                @Override
                public VertexConsumer m_5483_(double x, double y, double z) {
                    kept.add(new Vector3f((float) x, (float) y, (float) z));
                    return this;
                }

                @Override
                public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
                    return this;
                }

                @Override
                public VertexConsumer m_7421_(float u, float v) {
                    return this;
                }

                @Override
                public VertexConsumer m_7122_(int u, int v) {
                    return this;
                }

                @Override
                public VertexConsumer m_7120_(int u, int v) {
                    return this;
                }

                @Override
                public VertexConsumer m_5601_(float x, float y, float z) {
                    return this;
                }

                @Override
                public void m_5752_() {
                }

                @Override
                public void m_7404_(int red, int green, int blue, int alpha) {
                }

                @Override
                public void m_141991_() {
                }
            };
        }
    }
}
