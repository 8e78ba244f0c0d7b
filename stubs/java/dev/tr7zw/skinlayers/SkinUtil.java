/*
 * Stand-in for Skin Layers 3D's SkinUtil, not the product: builds a player's sleeve meshes once,
 * as wide as the player's arms.
 */
package dev.tr7zw.skinlayers;

import dev.tr7zw.skinlayers.accessor.PlayerSettings;
import dev.tr7zw.skinlayers.api.Mesh;

import net.minecraft.client.player.AbstractClientPlayer;

public final class SkinUtil {
    private SkinUtil() {
    }

    public static boolean setup3dLayers(AbstractClientPlayer player, PlayerSettings settings, boolean slim) {
        if (settings.getLeftArmMesh() == null) {
            float width = slim ? 3.0F : 4.0F;
            settings.setArmMeshes(new Mesh(width), new Mesh(width));
        }
        return true;
    }
}
