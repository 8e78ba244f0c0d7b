/*
 * Decides whether a held stack is drawn by a whole-item resource-pack model, given a hand or an
 * arm. Both public overloads reduce to the hand-based check for the local player. The arm form
 * maps the arm equal to player.m_5737_() to the main hand and any other to the off hand. The check
 * runs in order: the config switch, the active-use exception, owned Bedrock item definitions, then
 * a resource-pack geo model that has a ModelPartsSystem item model.
 */
package punchy.client.bedrockitems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

import punchy.client.model.ResourcePackGeoRegistry;
import punchy.client.modelparts.ModelPartsSystem;
import punchy.client.state.UseItemStateMachine;
import punchy.config.PunchyConfig;

/**
 * Shared predicate deciding whether a held stack is rendered by a full-item resource-pack model.
 */
public final class PackItemModels {
    private PackItemModels() {}

    public static boolean claims(ItemStack stack, InteractionHand hand) {
        Minecraft client = Minecraft.m_91087_();
        // Uses the client's f_91074_ player; a null player makes the three-argument check return
        // false.
        return client != null && claims(stack, client.f_91074_, hand);
    }

    public static boolean claims(ItemStack stack, LocalPlayer player, HumanoidArm side) {
        if (player == null || side == null) return false;
        return claims(stack, player, side == player.m_5737_()
                ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND);
    }

    static boolean claims(ItemStack stack, LocalPlayer player, InteractionHand hand) {
        if (stack == null || stack.m_41619_() || player == null || hand == null) return false;
        try {
            if (PunchyConfig.disableResourcePackModelParts()) return false;
            BedrockItemSystem items = BedrockItemSystem.get();
            // Only the hand currently in use is affected; the other hand is still checked
            // normally.
            if (player.m_6117_() && player.m_7655_() == hand
                    && !UseItemStateMachine.shouldMaskVanillaHornUse(player, hand)
                    && (items == null || !UseModels.drawnInUse(items, stack))) {
                // While the item is being used in this hand, it is not claimed unless a use model draws it.
                return false;
            }
            // Owned definitions are claimed unless a custom name blocks that item's remap.
            if (items != null && !items.isBlockedByCustomName(stack) && items.resolveDefinition(stack) != null) {
                return true;
            }
            // Without an owned definition, the stack is claimed only if the geo registry maps it
            // to a model id and ModelPartsSystem holds an item model for that id.
            ResourceLocation model = ResourcePackGeoRegistry.getModelForTarget(stack, player);
            ModelPartsSystem parts = model == null ? null : ModelPartsSystem.get();
            return parts != null && parts.getItemModel(model) != null;
        } catch (RuntimeException | LinkageError ignored) {
            // Optional feature detection must not turn into client-wide item failure.
            return false;
        }
    }
}
