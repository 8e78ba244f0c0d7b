/*
 * Stand-in for Minecraft 1.20.1's TextureManager, not the product: textures registered by id.
 */
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();

    public AbstractTexture m_174786_(ResourceLocation id, AbstractTexture fallback) {
        return textures.getOrDefault(id, fallback);
    }

    public void m_118495_(ResourceLocation id, AbstractTexture texture) {
        textures.put(id, texture);
    }
}
