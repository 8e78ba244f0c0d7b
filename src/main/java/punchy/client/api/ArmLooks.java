/*
 * Lets other mods say whether a first-person arm keeps the player's skin layers, for example when
 * they draw armour over it. The first answer that is not null wins; the skin is kept otherwise.
 */
package punchy.client.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.player.AbstractClientPlayer;

public final class ArmLooks {
    @FunctionalInterface
    public interface Look {
        Boolean keepsSkin(AbstractClientPlayer player, boolean left);
    }

    private static final List<Look> LOOKS = new CopyOnWriteArrayList<>();

    private ArmLooks() {
    }

    public static void register(Look look) {
        LOOKS.add(look);
    }

    public static boolean keepsSkin(AbstractClientPlayer player, boolean left) {
        for (Look look : LOOKS) {
            Boolean value = look.keepsSkin(player, left);
            if (value != null) {
                return value;
            }
        }
        return true;
    }
}
