/*
 * What is drawn over the vanilla first-person arm after MinecraftHands has drawn it: the sleeve of
 * the player's skin, with Skin Layers 3D's sleeve mesh where that mod is loaded.
 */
package punchy.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.HumanoidArm;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

import punchy.compat.SkinLayersCompat;

final class ArmOverlays {
    private ArmOverlays() {
    }

    static void draw(PoseStack poseStack, MultiBufferSource vertices, int light, HumanoidArm hand, Matrix4f pose, Matrix3f normal) {
        Minecraft client = Minecraft.m_91087_();
        LocalPlayer player = client.f_91074_;
        if (player == null || !(client.m_91290_().m_114382_(player) instanceof PlayerRenderer renderer)) {
            return;
        }
        PlayerModel<AbstractClientPlayer> model = renderer.m_7200_();
        boolean left = hand == HumanoidArm.LEFT;
        SkinLayersCompat.applyFirstPersonSleeves(player, model, "slim".equals(player.m_108564_()), left, !left);
        ModelPart sleeve = left ? model.f_103374_ : model.f_103375_;
        poseStack.m_85836_();
        // The same pose the vanilla arm was drawn from, then the arm's own fixed transform.
        poseStack.m_85850_().m_252922_().set(pose).mul(MinecraftHands.rest(hand));
        poseStack.m_85850_().m_252943_().set(normal);
        sleeve.m_104301_(poseStack, vertices.m_6299_(RenderType.m_110473_(player.m_108560_())), light, OverlayTexture.f_118083_);
        poseStack.m_85849_();
    }
}
