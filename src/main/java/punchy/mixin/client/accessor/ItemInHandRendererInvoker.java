/*
 * Calls the vanilla first-person arm renderer, which ItemInHandRenderer keeps private.
 */
package punchy.mixin.client.accessor;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.HumanoidArm;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Mixin applies this interface to ItemInHandRenderer, so a renderer can be cast to it to reach the
 * private method.
 */
@Mixin(ItemInHandRenderer.class)
public interface ItemInHandRendererInvoker {
   /**
    * Arguments go to vanilla's renderPlayerArm unchanged and in its order, with side choosing
    * which arm is drawn.
    */
   @Invoker("renderPlayerArm")
   void punchy$renderPlayerArm(PoseStack poseStack, MultiBufferSource buffers, int light, float equippedProgress,
                               float swingProgress, HumanoidArm side);
}
