/*
 * Read access to the per-item tuning for render and state code.
 */
package punchy.client.render;

import java.util.List;

import net.minecraft.world.item.ItemStack;

import punchy.config.PunchyTuningConfig;

public final class ToolTuning {
    private ToolTuning() {
    }

    /** The stack's custom animation entries, its own first and then the defaults. */
    public static List<PunchyTuningConfig.CustomAnimationEntry> getCustomAnimation(ItemStack stack) {
        return PunchyTuningConfig.entries(stack, true);
    }
}
