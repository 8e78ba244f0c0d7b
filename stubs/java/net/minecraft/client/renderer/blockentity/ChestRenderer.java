/*
 * Stand-in for Minecraft 1.20.1's ChestRenderer, not the product: draws nothing and keeps each
 * chest it is handed, with its lid openness and pose.
 */
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.joml.Matrix4f;

public class ChestRenderer<T extends ChestBlockEntity> implements BlockEntityRenderer<T> {
    public record Drawn(float openness, Matrix4f pose) {
    }

    public final List<Drawn> drawn = new ArrayList<>();

    @Override
    public void m_6922_(T chest, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
        drawn.add(new Drawn(chest.m_6683_(partialTick), new Matrix4f(poseStack.m_85850_().m_252922_())));
    }
}
