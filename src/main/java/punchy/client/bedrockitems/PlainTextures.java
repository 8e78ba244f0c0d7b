/*
 * Replaces a missing or AnimatableTexture registration of an item texture with a SimpleTexture, at
 * most once per id.
 */
package punchy.client.bedrockitems;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.SimpleTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;

/**
 * Ensures that item textures are registered as plain, still images: a missing or animatable
 * texture is replaced by a {@link SimpleTexture}, once per id, on the client thread.
 */
public final class PlainTextures {
    private static final Set<ResourceLocation> DONE = new HashSet<>();

    private PlainTextures() {}

    public static void keep(ResourceLocation texture) {
        Minecraft client = Minecraft.m_91087_();
        // The id enters DONE before the attempt, so it is checked once even if the attempt throws.
        // Calls rejected by the m_18695_() check are not recorded and can run again later.
        if (texture == null || client == null || !client.m_18695_() || !DONE.add(texture)) return;
        try {
            TextureManager manager = client.m_91097_();
            AbstractTexture current = manager.m_174786_(texture, null);
            // An AnimatableTexture is swapped for a still texture; other texture types are left alone.
            if (current == null || current.getClass().getName().endsWith(".AnimatableTexture")) {
                manager.m_118495_(texture, new SimpleTexture(texture));
            }
        } catch (RuntimeException | LinkageError ignored) {
            // Optional texture repair must never become client-wide texture failure.
        }
    }
}
