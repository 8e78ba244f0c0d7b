/*
 * Stand-in for Skin Layers 3D's OffsetProvider, not the product: where a mesh sits on a body part.
 */
package dev.tr7zw.skinlayers.api;

import com.mojang.blaze3d.vertex.PoseStack;

@FunctionalInterface
public interface OffsetProvider {
    OffsetProvider FIRSTPERSON_LEFT_ARM = (poseStack, mesh) -> poseStack.m_252880_(-1.0F / 16.0F, -2.0F / 16.0F, -2.0F / 16.0F);
    OffsetProvider FIRSTPERSON_LEFT_ARM_SLIM = (poseStack, mesh) -> poseStack.m_252880_(-1.0F / 16.0F, -2.0F / 16.0F, -2.0F / 16.0F);
    OffsetProvider FIRSTPERSON_RIGHT_ARM = (poseStack, mesh) -> poseStack.m_252880_(-3.0F / 16.0F, -2.0F / 16.0F, -2.0F / 16.0F);
    OffsetProvider FIRSTPERSON_RIGHT_ARM_SLIM = (poseStack, mesh) -> poseStack.m_252880_(-2.0F / 16.0F, -2.0F / 16.0F, -2.0F / 16.0F);

    void applyOffset(PoseStack poseStack, Mesh mesh);
}
