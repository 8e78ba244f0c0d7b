/*
 * Stand-in for Skin Layers 3D's player mixin, not the product: every client player keeps its
 * sleeve meshes.
 */
package dev.tr7zw.skinlayers.mixin;

import dev.tr7zw.skinlayers.accessor.PlayerSettings;
import dev.tr7zw.skinlayers.api.Mesh;

import net.minecraft.client.player.AbstractClientPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(AbstractClientPlayer.class)
public abstract class PlayerSettingsMixin implements PlayerSettings {
    @Unique
    private Mesh skinlayers$leftArm;
    @Unique
    private Mesh skinlayers$rightArm;

    @Override
    public Mesh getLeftArmMesh() {
        return skinlayers$leftArm;
    }

    @Override
    public Mesh getRightArmMesh() {
        return skinlayers$rightArm;
    }

    @Override
    public void setArmMeshes(Mesh left, Mesh right) {
        skinlayers$leftArm = left;
        skinlayers$rightArm = right;
    }
}
