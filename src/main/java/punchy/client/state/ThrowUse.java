/*
 * What an item's use looks like for the throw animations.
 */
package punchy.client.state;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;

public final class ThrowUse {
    private ThrowUse() {
    }

    /** The item is held up like a trident while used. */
    public static boolean tridentAnimation(ItemStack stack) {
        return stack != null && !stack.m_41619_() && stack.m_41780_() == UseAnim.SPEAR;
    }

    /** A spear by its id (spear, or a name ending in _spear), which charges instead of being thrown. */
    public static boolean realSpear(ItemStack stack) {
        if (stack == null || stack.m_41619_()) {
            return false;
        }
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        return id != null && (id.m_135815_().equals("spear") || id.m_135815_().endsWith("_spear"));
    }
}
