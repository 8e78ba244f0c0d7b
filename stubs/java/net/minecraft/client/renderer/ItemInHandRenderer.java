/*
 * Stand-in for Minecraft 1.20.1's ItemInHandRenderer, not the product: the first-person hands in
 * vanilla's plain shape. Each hand draws its item, or for an empty main hand the arm, from its own
 * pushed pose. Nothing is drawn; each arm and item handed over is kept with its pose.
 */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

public class ItemInHandRenderer {
    /** An arm (stack null) or an item drawn, and the pose it was drawn at. */
    public record Drawn(HumanoidArm arm, ItemStack stack, Matrix4f pose) {
    }

    public final List<Drawn> drawn = new ArrayList<>();

    public void renderHandsWithItems(float partialTicks, PoseStack poseStack, MultiBufferSource buffers, LocalPlayer player, int light) {
        for (InteractionHand hand : InteractionHand.values()) {
            renderArmWithItem(player, partialTicks, 0.0F, hand, 0.0F, player.m_21120_(hand), 0.0F, poseStack, buffers, light);
        }
    }

    private void renderArmWithItem(AbstractClientPlayer player, float partialTicks, float pitch, InteractionHand hand,
                                   float swingProgress, ItemStack stack, float equippedProgress, PoseStack poseStack,
                                   MultiBufferSource buffers, int light) {
        boolean main = hand == InteractionHand.MAIN_HAND;
        HumanoidArm arm = main ? player.m_5737_() : player.m_5737_().m_20828_();
        poseStack.m_85836_();
        if (stack.m_41619_()) {
            if (main && !player.m_20145_()) {
                this.renderPlayerArm(poseStack, buffers, light, equippedProgress, swingProgress, arm);
            }
        } else {
            boolean right = arm == HumanoidArm.RIGHT;
            poseStack.m_252880_(right ? 0.56F : -0.56F, -0.52F + equippedProgress * -0.6F, -0.72F);
            this.renderItem(player, stack, right ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                    : ItemDisplayContext.FIRST_PERSON_LEFT_HAND, !right, poseStack, buffers, light);
        }
        poseStack.m_85849_();
    }

    private void renderPlayerArm(PoseStack poseStack, MultiBufferSource buffers, int light, float equippedProgress,
                                 float swingProgress, HumanoidArm side) {
        drawn.add(new Drawn(side, null, new Matrix4f(poseStack.m_85850_().m_252922_())));
    }

    public void renderItem(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand,
                           PoseStack poseStack, MultiBufferSource buffers, int light) {
        drawn.add(new Drawn(leftHand ? HumanoidArm.LEFT : HumanoidArm.RIGHT, stack.m_41777_(),
                new Matrix4f(poseStack.m_85850_().m_252922_())));
    }
}
