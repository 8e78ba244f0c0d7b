/*
 * Stand-in for Sword Blocking Mechanics' FirstPersonRenderingHandler, not the product: turns the
 * first-person sword of a blocking player into its blocking pose, and counts the hands it posed.
 */
package fuzs.swordblockingmechanics.client.handler;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import fuzs.puzzleslib.api.event.v1.core.EventResult;
import fuzs.swordblockingmechanics.handler.SwordBlockingHandler;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class FirstPersonRenderingHandler {
    public static int posed;

    private FirstPersonRenderingHandler() {
    }

    public static EventResult onRenderHand(Player player, InteractionHand hand, ItemStack stack, PoseStack poseStack,
                                           MultiBufferSource buffers, int light, float partialTick, float pitch,
                                           float swingProgress, float equipProgress) {
        if (!player.m_6117_() || player.m_7655_() != hand || !SwordBlockingHandler.isSword(stack)) {
            return EventResult.PASS;
        }
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-60.0F));
        posed++;
        return EventResult.INTERRUPT;
    }
}
