/*
 * A VertexConsumer that does nothing: every chaining method returns the same instance and every
 * void method is empty, so code that writes vertices can be pointed at it and produce no geometry.
 */
package punchy.client.render;

import com.mojang.blaze3d.vertex.VertexConsumer;

/**
 * Discards everything written to it.
 */
final class NoVertices implements VertexConsumer {
	/**
	 * Holds no state, so this one instance can serve every caller.
	 */
	static final NoVertices INSTANCE = new NoVertices();

	private NoVertices() {
	}

	@Override public VertexConsumer m_5483_(double x, double y, double z) { return this; }
	@Override public VertexConsumer m_6122_(int red, int green, int blue, int alpha) { return this; }
	@Override public VertexConsumer m_7421_(float u, float v) { return this; }
	@Override public VertexConsumer m_7122_(int u, int v) { return this; }
	@Override public VertexConsumer m_7120_(int u, int v) { return this; }
	@Override public VertexConsumer m_5601_(float x, float y, float z) { return this; }
	@Override public void m_5752_() {}
	@Override public void m_7404_(int red, int green, int blue, int alpha) {}
	@Override public void m_141991_() {}
}
