/*
 * The use-action markers that item animations leave on the hands.
 */
package punchy.client.state;

import net.minecraft.world.InteractionHand;

import punchy.client.animation.ItemAnimationManager;

public final class UseActionTracker {
    private UseActionTracker() {
    }

    /** Removes the "useItem" marker from both hands. */
    public static void clear() {
        ItemAnimationManager.clearPersistentType(InteractionHand.MAIN_HAND, "useItem");
        ItemAnimationManager.clearPersistentType(InteractionHand.OFF_HAND, "useItem");
    }
}
