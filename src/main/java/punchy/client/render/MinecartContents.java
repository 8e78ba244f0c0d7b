/*
 * Reads MinecartInHandContext while a minecart entity held in hand draws its contents: the block
 * is lifted by the TNT offset, and a chest minecart's own chest block is drawn to nowhere, since
 * MinecartInHandRenderer draws a chest block entity with lid physics in its place.
 */
package punchy.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.vehicle.AbstractMinecart;

public final class MinecartContents {
    private MinecartContents() {
    }

    /** The buffers the contents draw into; outside an in-hand draw, the ones given, untouched. */
    public static MultiBufferSource prepare(PoseStack poseStack, MultiBufferSource buffers) {
        if (!MinecartInHandContext.isActive()) {
            return buffers;
        }
        poseStack.m_252880_(0.0F, MinecartInHandContext.getTntOffset(), 0.0F);
        return MinecartInHandContext.getType() == AbstractMinecart.Type.CHEST ? type -> NoVertices.INSTANCE : buffers;
    }
}
