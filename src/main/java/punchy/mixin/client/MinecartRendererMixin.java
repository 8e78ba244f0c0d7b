/*
 * Hands the contents of a minecart being drawn in hand the buffers and pose MinecartContents
 * prepares from MinecartInHandContext.
 */
package punchy.mixin.client;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.MinecartRenderer;
import net.minecraft.world.entity.vehicle.AbstractMinecart;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import punchy.client.render.MinecartContents;

/**
 * The wrap sits on every renderMinecartContents call made from render, whether the cart is held or
 * standing in the world, so MinecartContents.prepare is what decides if anything changes.
 */
@Mixin(MinecartRenderer.class)
public abstract class MinecartRendererMixin {
   @WrapOperation(
      method = "render",
      at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/entity/MinecartRenderer;renderMinecartContents(Lnet/minecraft/world/entity/vehicle/AbstractMinecart;FLnet/minecraft/world/level/block/state/BlockState;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V")
   )
   private void punchy$inHandContents(MinecartRenderer<?> renderer, AbstractMinecart cart, float partialTicks, BlockState state,
                                      PoseStack poseStack, MultiBufferSource buffers, int light, Operation<Void> original) {
      // Only the buffers argument is replaced; the cart, partial ticks, block state, pose and
      // light pass through as given. prepare also receives the pose stack, so it can act on it
      // before the contents are drawn.
      original.call(renderer, cart, partialTicks, state, poseStack, MinecartContents.prepare(poseStack, buffers), light);
   }
}
