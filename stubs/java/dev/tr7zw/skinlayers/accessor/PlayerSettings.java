/*
 * Stand-in for Skin Layers 3D's PlayerSettings, not the product: the 3D meshes built for a player,
 * which the mod's mixin adds to every client player.
 */
package dev.tr7zw.skinlayers.accessor;

import dev.tr7zw.skinlayers.api.Mesh;

public interface PlayerSettings {
    Mesh getLeftArmMesh();

    Mesh getRightArmMesh();

    void setArmMeshes(Mesh left, Mesh right);
}
