/*
 * Per-hand markers that say what the item in a hand is doing, such as "useItem" while a bow is
 * drawn. A marker set as exclusive is removed from the other hand.
 */
package punchy.client.animation;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;

public final class ItemAnimationManager {
    private static final EnumMap<InteractionHand, Map<String, Object>> MARKERS = new EnumMap<>(InteractionHand.class);

    private ItemAnimationManager() {
    }

    public static void setPersistentType(InteractionHand hand, String type, Object value, boolean exclusive) {
        if (hand == null || type == null) {
            return;
        }
        MARKERS.computeIfAbsent(hand, h -> new HashMap<>()).put(type, value);
        if (exclusive) {
            clearPersistentType(hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND, type);
        }
    }

    public static void clearPersistentType(InteractionHand hand, String type) {
        Map<String, Object> markers = MARKERS.get(hand);
        if (markers != null) {
            markers.remove(type);
        }
    }
}
