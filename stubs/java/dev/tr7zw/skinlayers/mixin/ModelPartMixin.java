/*
 * Stand-in for Skin Layers 3D's model part mixin, not the product: a part with an injected mesh
 * draws the mesh, at its offset, instead of itself.
 */
package dev.tr7zw.skinlayers.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.tr7zw.skinlayers.accessor.ModelPartInjector;
import dev.tr7zw.skinlayers.api.Mesh;
import dev.tr7zw.skinlayers.api.OffsetProvider;

import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ModelPart.class)
public abstract class ModelPartMixin implements ModelPartInjector {
    @Unique
    private Mesh skinlayers$mesh;
    @Unique
    private OffsetProvider skinlayers$offset;

    @Override
    public void setInjectedMesh(Mesh mesh, OffsetProvider offset) {
        skinlayers$mesh = mesh;
        skinlayers$offset = offset;
    }

    @Inject(method = "m_104301_", at = @At("HEAD"), cancellable = true)
    private void skinlayers$renderMesh(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, CallbackInfo ci) {
        if (skinlayers$mesh != null) {
            poseStack.m_85836_();
            skinlayers$offset.applyOffset(poseStack, skinlayers$mesh);
            skinlayers$mesh.render(poseStack, consumer, light, overlay);
            poseStack.m_85849_();
            ci.cancel();
        }
    }
}
