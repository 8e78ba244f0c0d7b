/*
 * Builds and caches translucent emissive RenderTypes per texture and blur flag. The class extends
 * RenderType to reach its protected shard fields. RenderType's static factory is located once by
 * reflection into CREATE. overlay builds a CompositeState in create and calls that factory through
 * reflection. When no factory is found, overlay always returns null.
 */
package punchy.client.bedrockitems;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * Translucent emissive overlays to mirror Bedrock's fullbright texture layer. The render type
 * factory is looked up by reflection, so overlays are only available when it is found.
 */
final class EmissiveOverlays extends RenderType {
    /**
     * Resolved once at class load; null disables every overlay.
     */
    private static final Method CREATE = factory();
    /**
     * A failed create stores null too, and the containsKey check then returns that null, so a
     * failure is final for its key and is not rebuilt on every call.
     */
    private static final Map<Key, RenderType> TYPES = new HashMap<>();

    /**
     * Private and never called in this class; it exists because a subclass must invoke a
     * RenderType constructor.
     */
    private EmissiveOverlays() {
        super("punchy_emissive_unused", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS,
                256, false, false, () -> {}, () -> {});
    }

    static RenderType overlay(ResourceLocation texture, boolean blur) {
        if (CREATE == null || texture == null) return null;
        Key key = new Key(texture, blur);
        if (TYPES.containsKey(key)) return TYPES.get(key);
        RenderType type = create(texture, blur);
        TYPES.put(key, type);
        return type;
    }

    private static RenderType create(ResourceLocation texture, boolean blur) {
        try {
            RenderType.CompositeState state = RenderType.CompositeState.m_110628_()
                    .m_173292_(f_173073_)
                    .m_173290_(new RenderStateShard.TextureStateShard(texture, blur, false))
                    .m_110685_(f_110139_)
                    .m_110687_(f_110115_)
                    .m_110661_(f_110110_)
                    .m_110669_(f_110119_)
                    .m_110691_(false);
            // The factory is static, so the receiver is null. The name depends on blur, giving the
            // two variants of one texture different names.
            Object type = CREATE.invoke(null,
                    blur ? "punchy_emissive_blur_overlay" : "punchy_emissive_overlay",
                    DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 1536, true, true, state);
            // A result that is not a RenderType is treated like any other failure.
            return type instanceof RenderType created ? created : null;
        } catch (ReflectiveOperationException | RuntimeException | LinkageError ignored) {
            return null;
        }
    }

    private static Method factory() {
        try {
            // The factory is matched by signature rather than name: the first static method
            // returning a RenderType with exactly these seven parameter types.
            for (Method method : RenderType.class.getDeclaredMethods()) {
                Class<?>[] parameters = method.getParameterTypes();
                if (!Modifier.isStatic(method.getModifiers())
                        || !RenderType.class.isAssignableFrom(method.getReturnType())
                        || parameters.length != 7
                        || parameters[0] != String.class
                        || parameters[1] != VertexFormat.class
                        || parameters[2] != VertexFormat.Mode.class
                        || parameters[3] != int.class
                        || parameters[4] != boolean.class
                        || parameters[5] != boolean.class
                        || parameters[6] != RenderType.CompositeState.class) {
                    continue;
                }
                // setAccessible lets invoke succeed even if the matched method is not accessible
                // from this class.
                method.setAccessible(true);
                return method;
            }
        } catch (RuntimeException | LinkageError ignored) {
        }
        return null;
    }

    /**
     * Record equality on texture and blur gives one cache entry per pair.
     */
    private record Key(ResourceLocation texture, boolean blur) {}
}
