/*
 * Stand-in for Minecraft 1.20.1's RenderType, not the product: a named way of drawing, by its
 * texture where it has one. It keeps vanilla's private static factory shape, which the mod finds
 * by reflection.
 */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

/**
 * A render type here is only a name plus an optional texture. The public constructor and m_173215_
 * drop the format, mode, buffer size and flags that Minecraft keeps, so BufferSource tells types
 * apart by name and texture alone.
 */
public class RenderType extends RenderStateShard {
    private final ResourceLocation texture;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                      boolean sortOnUpload, Runnable setup, Runnable clear) {
        this(name, null);
    }

    private RenderType(String name, ResourceLocation texture) {
        super(name, () -> { }, () -> { });
        this.texture = texture;
    }

    private static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                        boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, state.texture);
    }

    private static RenderType entity(String name, ResourceLocation texture) {
        return m_173215_(name, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, false,
                CompositeState.m_110628_().m_173290_(new TextureStateShard(texture, false, false)).m_110691_(true));
    }

    public static RenderType m_110458_(ResourceLocation texture) {
        return entity("entity_cutout_no_cull", texture);
    }

    public static RenderType m_110473_(ResourceLocation texture) {
        return entity("entity_translucent", texture);
    }

    public static RenderType solid() {
        return new RenderType("solid", null);
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "(" + texture + ")";
    }

    public static final class CompositeState {
        private final ResourceLocation texture;

        private CompositeState(ResourceLocation texture) {
            this.texture = texture;
        }

        public static CompositeStateBuilder m_110628_() {
            return new CompositeStateBuilder();
        }

        public static final class CompositeStateBuilder {
            private ResourceLocation texture;

            /**
             * Each builder setter except the texture one ignores its shard, and m_110691_ ignores
             * the outline flag. Minecraft's builder records all of them in the composite state.
             */
            public CompositeStateBuilder m_173292_(ShaderStateShard shader) {
                return this;
            }

            public CompositeStateBuilder m_173290_(TextureStateShard texture) {
                this.texture = texture.texture;
                return this;
            }

            public CompositeStateBuilder m_110685_(TransparencyStateShard transparency) {
                return this;
            }

            public CompositeStateBuilder m_110687_(WriteMaskStateShard writeMask) {
                return this;
            }

            public CompositeStateBuilder m_110661_(CullStateShard cull) {
                return this;
            }

            public CompositeStateBuilder m_110669_(LayeringStateShard layering) {
                return this;
            }

            public CompositeState m_110691_(boolean outline) {
                return new CompositeState(texture);
            }
        }
    }
}
