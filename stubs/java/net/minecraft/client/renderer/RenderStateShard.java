/*
 * Stand-in for Minecraft 1.20.1's RenderStateShard, not the product: named pieces of render
 * state, with the ones the mod's emissive render type is built from.
 */
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/**
 * Each shard here carries only its name. The constructor drops the setup and clear actions, which
 * Minecraft keeps and runs around drawing, so no shard changes any render state.
 */
public abstract class RenderStateShard {
    protected static final ShaderStateShard f_173073_ = new ShaderStateShard("eyes_shader");
    protected static final TransparencyStateShard f_110139_ = new TransparencyStateShard("translucent_transparency");
    protected static final WriteMaskStateShard f_110115_ = new WriteMaskStateShard("color_write");
    protected static final CullStateShard f_110110_ = new CullStateShard("no_cull");
    protected static final LayeringStateShard f_110119_ = new LayeringStateShard("view_offset_z_layering");

    protected final String name;

    protected RenderStateShard(String name, Runnable setup, Runnable clear) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static class ShaderStateShard extends RenderStateShard {
        ShaderStateShard(String name) {
            super(name, () -> { }, () -> { });
        }
    }

    public static class TransparencyStateShard extends RenderStateShard {
        TransparencyStateShard(String name) {
            super(name, () -> { }, () -> { });
        }
    }

    public static class WriteMaskStateShard extends RenderStateShard {
        WriteMaskStateShard(String name) {
            super(name, () -> { }, () -> { });
        }
    }

    public static class CullStateShard extends RenderStateShard {
        CullStateShard(String name) {
            super(name, () -> { }, () -> { });
        }
    }

    public static class LayeringStateShard extends RenderStateShard {
        LayeringStateShard(String name) {
            super(name, () -> { }, () -> { });
        }
    }

    public static class TextureStateShard extends RenderStateShard {
        final ResourceLocation texture;

        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture[" + texture + (blur ? ", blur" : "") + "]", () -> { }, () -> { });
            this.texture = texture;
        }
    }
}
