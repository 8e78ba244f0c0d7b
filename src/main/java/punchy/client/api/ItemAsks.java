/*
 * Lets other mods say whether an item takes a role in Punchy's animations ("consume",
 * "thrown_charge", "spear", ...). The first answer that is not null wins.
 */
package punchy.client.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.item.ItemStack;

public final class ItemAsks {
    @FunctionalInterface
    public interface Answer {
        /** True or false to decide the role, null to leave it to others and to Punchy. */
        Boolean role(ItemStack stack, String role);
    }

    private static final List<Answer> ANSWERS = new CopyOnWriteArrayList<>();

    private ItemAsks() {
    }

    public static void register(Answer answer) {
        ANSWERS.add(answer);
    }

    /** The first answer given, or null when nothing answers. */
    public static Boolean role(ItemStack stack, String role) {
        for (Answer answer : ANSWERS) {
            Boolean value = answer.role(stack, role);
            if (value != null) {
                return value;
            }
        }
        return null;
    }
}
