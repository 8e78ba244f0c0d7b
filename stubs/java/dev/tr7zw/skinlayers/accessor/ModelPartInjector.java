/*
 * Stand-in for Skin Layers 3D's ModelPartInjector, not the product: a model part that draws an
 * injected 3D mesh in place of its flat layer, which the mod's mixin adds to every model part.
 */
package dev.tr7zw.skinlayers.accessor;

import dev.tr7zw.skinlayers.api.Mesh;
import dev.tr7zw.skinlayers.api.OffsetProvider;

public interface ModelPartInjector {
    void setInjectedMesh(Mesh mesh, OffsetProvider offset);
}
