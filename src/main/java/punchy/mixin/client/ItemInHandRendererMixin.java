/*
 * The render hook of the first-person hands. For each hand vanilla draws, it swaps in the stack a
 * consume animation shows, draws the arm and its item under the playing clip's arm matrix instead
 * of vanilla's pose, and otherwise lets vanilla draw the item with the mace pitch applied, unless
 * the item is drawn as a minecart entity or a resource-pack model.
 */
package punchy.mixin.client;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import punchy.client.render.HandRender;
import punchy.client.render.MacePhysics;
import punchy.client.render.MinecraftHands;

/**
 * Three hooks share vanilla's renderArmWithItem: one swaps the stack argument, one may draw the
 * whole hand itself and cancel, and one wraps vanilla's renderItem call, which is reached only
 * when that draw did not cancel.
 */
@Mixin(ItemInHandRenderer.class)
public abstract class ItemInHandRendererMixin {
   /**
    * Lets the animated path draw its item with vanilla's own routine. This call is not the wrapped
    * call site inside renderArmWithItem, so the wrap does not add the mace pitch a second time on
    * top of the pitch already in the arm matrix.
    */
   @Shadow
   public abstract void renderItem(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand,
                                   PoseStack poseStack, MultiBufferSource buffers, int light);

   /**
    * Swaps the stack at the start of renderArmWithItem, so vanilla's body and the renderItem call
    * it makes both use the stack a consume animation shows. HandRender.arm turns player and hand
    * into a HumanoidArm first, because shownStack is looked up by arm.
    */
   @ModifyVariable(method = "renderArmWithItem", at = @At("HEAD"), argsOnly = true)
   private ItemStack punchy$shownStack(ItemStack stack, @Local(argsOnly = true) AbstractClientPlayer player,
                                       @Local(argsOnly = true) InteractionHand hand) {
      return HandRender.shownStack(HandRender.arm(player, hand), stack);
   }

   @Inject(method = "renderArmWithItem", at = @At("HEAD"), cancellable = true)
   private void punchy$drawAnimatedArm(AbstractClientPlayer player, float partialTicks, float pitch, InteractionHand hand,
                                       float swingProgress, ItemStack stack, float equippedProgress, PoseStack poseStack,
                                       MultiBufferSource buffers, int light, CallbackInfo ci) {
      HumanoidArm arm = HandRender.arm(player, hand);
      // Worked out again from this method's own stack argument rather than relying on the swap
      // above.
      ItemStack shown = HandRender.shownStack(arm, stack);
      Matrix4f armMatrix = HandRender.animatedArm(poseStack.m_85850_().m_252922_(), arm, hand, shown);
      // A null matrix means no clip poses this arm. Returning without cancelling leaves the whole
      // hand to vanilla.
      if (armMatrix == null) {
         return;
      }
      // Only the local player gets the mace pitch. It goes into the arm matrix itself, so the arm
      // and the item drawn from that matrix tilt together.
      if (player instanceof LocalPlayer local) {
         MacePhysics.get().applyTo(armMatrix, local, arm, partialTicks);
      }
      // The arm is drawn whatever the hand holds; only the item part below depends on the stack.
      MinecraftHands.draw(poseStack, buffers, light, arm, armMatrix);
      if (!shown.m_41619_()) {
         poseStack.m_85836_();
         HandRender.toHand(poseStack, armMatrix, arm);
         // drawReplaced returns true when it has drawn the stack itself; otherwise vanilla's
         // renderItem draws it. The context and the left flag come from the arm side, not the
         // hand, so a main hand on the left arm uses FIRST_PERSON_LEFT_HAND.
         if (!HandRender.drawReplaced(shown, hand, poseStack, buffers, light)) {
            this.renderItem(player, shown, arm == HumanoidArm.LEFT ? ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                  : ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, arm == HumanoidArm.LEFT, poseStack, buffers, light);
         }
         poseStack.m_85849_();
      }
      // Cancelling skips vanilla's own arm pose and its renderItem call, and with it the wrap
      // below.
      ci.cancel();
   }

   /**
    * Runs on vanilla's path only. The mace pitch is added on top of vanilla's item pose for this
    * one draw, and leftHand is turned back into an arm for MacePhysics.
    */
   @WrapOperation(
      method = "renderArmWithItem",
      at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/ItemInHandRenderer;renderItem(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/ItemDisplayContext;ZLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V")
   )
   private void punchy$drawItem(ItemInHandRenderer renderer, LivingEntity entity, ItemStack stack, ItemDisplayContext context,
                                boolean leftHand, PoseStack poseStack, MultiBufferSource buffers, int light,
                                Operation<Void> original, @Local(argsOnly = true) InteractionHand hand,
                                @Local(argsOnly = true, ordinal = 0) float partialTicks) {
      poseStack.m_85836_();
      if (entity instanceof LocalPlayer player) {
         MacePhysics.get().applyTo(poseStack, player, leftHand ? HumanoidArm.LEFT : HumanoidArm.RIGHT, partialTicks);
      }
      if (!HandRender.drawReplaced(stack, hand, poseStack, buffers, light)) {
         original.call(renderer, entity, stack, context, leftHand, poseStack, buffers, light);
      }
      poseStack.m_85849_();
   }
}
