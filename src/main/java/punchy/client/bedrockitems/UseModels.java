/*
 * Whether a pack model keeps drawing an item while it is in use, in place of vanilla's use pose.
 */
package punchy.client.bedrockitems;

import net.minecraft.world.item.ItemStack;

final class UseModels {
    private UseModels() {
    }

    static boolean drawnInUse(BedrockItemSystem items, ItemStack stack) {
        BedrockItemSystem.Definition definition = items.resolveDefinition(stack);
        return definition != null && definition.inUse();
    }
}
