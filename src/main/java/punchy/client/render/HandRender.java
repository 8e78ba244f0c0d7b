/*
 * The parts of drawing a first-person hand that Punchy changes, called from the render hook on
 * ItemInHandRenderer: the stack shown while a consume animation runs, the arm matrix of the
 * playing clip, and the item drawn as a minecart entity or a resource-pack model instead of its
 * vanilla model.
 */
package punchy.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

import punchy.client.animation.PunchyAnimationManager;
import punchy.client.bedrockitems.PackItemModels;
import punchy.client.bedrockitems.PackModelRenderer;
import punchy.client.state.ConsumeStateMachine;

public final class HandRender {
    private HandRender() {
    }

    public static HumanoidArm arm(AbstractClientPlayer player, InteractionHand hand) {
        HumanoidArm main = player == null ? HumanoidArm.RIGHT : player.m_5737_();
        return hand == InteractionHand.OFF_HAND ? main.m_20828_() : main;
    }

    /** The consume animation's stack for the arm while it draws one, else the stack given. */
    public static ItemStack shownStack(HumanoidArm arm, ItemStack stack) {
        ItemStack forced = ConsumeStateMachine.getForcedRenderStack(arm);
        return forced.m_41619_() ? stack : forced;
    }

    /**
     * The arm's matrix under the playing clip: the pose the hand is drawn from, vanilla's rest
     * transform for the arm, then the clip's offset. Null when the clip leaves the arm alone, and
     * for an empty off hand hidden after a clip's end.
     */
    public static Matrix4f animatedArm(Matrix4f base, HumanoidArm arm, InteractionHand hand, ItemStack shown) {
        float[] pose = PunchyAnimationManager.POSE_HANDLER.armPose(arm);
        if (pose == null || hand == InteractionHand.OFF_HAND && shown.m_41619_()
                && PunchyAnimationManager.POSE_HANDLER.isOffhandHidden()) {
            return null;
        }
        return new Matrix4f(base).mul(MinecraftHands.rest(arm))
                .translate(pose[0], pose[1], pose[2])
                .rotateZ((float) Math.toRadians(pose[5]))
                .rotateY((float) Math.toRadians(pose[4]))
                .rotateX((float) Math.toRadians(pose[3]));
    }

    /** Moves the pose stack from the arm's matrix to where its hand holds an item. */
    public static void toHand(PoseStack poseStack, Matrix4f armMatrix, HumanoidArm arm) {
        poseStack.m_85850_().m_252922_().set(armMatrix)
                .rotateX((float) Math.toRadians(-90.0F))
                .rotateY((float) Math.PI)
                .translate((arm == HumanoidArm.LEFT ? -1.0F : 1.0F) / 16.0F, 0.125F, -0.625F);
        MinecraftHands.fixNormal(poseStack);
    }

    /** Draws the stack as a minecart entity or a pack model; false leaves it to the vanilla item model. */
    public static boolean drawReplaced(ItemStack stack, InteractionHand hand, PoseStack poseStack, MultiBufferSource buffers, int light) {
        return MinecartInHandRenderer.tryRender(stack, hand, poseStack, buffers, light)
                || PackItemModels.claims(stack, hand) && PackModelRenderer.draw(stack, hand, poseStack, buffers, light);
    }
}
