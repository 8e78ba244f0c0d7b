/*
 * Decisions about the vanilla in-use pose of held items.
 */
package punchy.client.state;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.UseAnim;

public final class UseItemStateMachine {
    private UseItemStateMachine() {
    }

    /** A goat horn blown from this hand: its vanilla use pose is masked and the item drawn as held. */
    public static boolean shouldMaskVanillaHornUse(LocalPlayer player, InteractionHand hand) {
        return player != null && player.m_6117_() && player.m_7655_() == hand
                && player.m_21211_().m_41780_() == UseAnim.TOOT_HORN;
    }
}
