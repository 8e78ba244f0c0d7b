/*
 * Decides whether an item stack takes the charged throw animation role, and whether the local
 * player is charging one right now. isChargedThrow layers its checks: bow, crossbow, trident and
 * shield items are excluded, and an explicit role answer from ItemAsks wins over the ThrowUse
 * fallback. Spear-like items are then excluded, and any custom animation entry of a spear charge
 * type vetoes the role. A runtime or linkage error during any check yields false.
 */
package punchy.client.state;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.TridentItem;

import punchy.client.api.ItemAsks;
import punchy.client.render.ToolTuning;
import punchy.config.PunchyTuningConfig;

public final class ChargedThrow {
    public static final String ROLE = "thrown_charge";

    // Guards against re-entry while the custom animation rules are being read
    private static final ThreadLocal<Boolean> READING_RULES =
        ThreadLocal.withInitial(() -> Boolean.FALSE);

    private ChargedThrow() {
    }

    public static boolean isChargedThrow(ItemStack stack) {
        if (stack == null || stack.m_41619_()) {
            return false;
        }
        try {
            if (hasMachine(stack)) {
                return false;
            }
            Boolean own = ItemAsks.role(stack, ROLE);
            if (Boolean.FALSE.equals(own)) {
                return false;
            }
            // Without an explicit true role, the item must pass ThrowUse.tridentAnimation. An
            // explicit role is still refused for stacks that ConsumeStateMachine treats as
            // consumables.
            boolean named = Boolean.TRUE.equals(own);
            if (!named && !ThrowUse.tridentAnimation(stack)) {
                return false;
            }
            if (named && ConsumeStateMachine.isConsumeStack(stack)) {
                return false;
            }
            Boolean spearRole = ItemAsks.role(stack, "spear");
            if (Boolean.TRUE.equals(spearRole)) {
                return false;
            }
            // An answered spear role decides on its own; ThrowUse.realSpear is asked only when
            // that role is unanswered.
            if (spearRole == null && ThrowUse.realSpear(stack)) {
                return false;
            }
            // A nested call made while the rules are being read skips the rule check and answers
            // true, so the lookup cannot recurse. The flag is reset in finally, even when the read
            // throws.
            if (READING_RULES.get()) {
                return true;
            }
            READING_RULES.set(Boolean.TRUE);
            try {
                return !hasSpearChargeRule(stack);
            } finally {
                READING_RULES.set(Boolean.FALSE);
            }
        } catch (RuntimeException | LinkageError ignored) {
            return false;
        }
    }

    public static boolean isThrownTool(ItemStack stack) {
        // Requires one of four item tags in addition to the charged throw checks.
        return stack != null
            && !stack.m_41619_()
            && (stack.m_204117_(ItemTags.f_271207_)
                || stack.m_204117_(ItemTags.f_271360_)
                || stack.m_204117_(ItemTags.f_271138_)
                || stack.m_204117_(ItemTags.f_271298_))
            && isChargedThrow(stack);
    }

    public static boolean isUseActive(Minecraft client) {
        if (client == null || client.f_91074_ == null || client.f_91066_ == null) {
            return false;
        }
        LocalPlayer player = client.f_91074_;
        // True only while the player's m_6117_ holds, the options' f_92095_ reports m_90857_, and
        // the using stack passes isChargedThrow.
        return player.m_6117_()
            && client.f_91066_.f_92095_.m_90857_()
            && isChargedThrow(player.m_21211_());
    }

    private static boolean hasMachine(ItemStack stack) {
        // These item classes are always excluded, whatever their roles or rules say.
        return stack.m_41720_() instanceof TridentItem
            || stack.m_41720_() instanceof BowItem
            || stack.m_41720_() instanceof CrossbowItem
            || stack.m_41720_() instanceof ShieldItem;
    }

    private static boolean hasSpearChargeRule(ItemStack stack) {
        List<PunchyTuningConfig.CustomAnimationEntry> entries = ToolTuning.getCustomAnimation(stack);
        if (entries == null || entries.isEmpty()) {
            return false;
        }
        for (PunchyTuningConfig.CustomAnimationEntry entry : entries) {
            if (entry == null || entry.type == null || entry.type.isBlank()) {
                continue;
            }
            // Type names are compared loosely: they are trimmed, lowercased with Locale.ROOT and
            // stripped of underscores, hyphens and spaces, so Spear_Charge and spear-charge both
            // match.
            String normalized = entry.type.trim()
                .toLowerCase(Locale.ROOT)
                .replace("_", "")
                .replace("-", "")
                .replace(" ", "");
            if ("spearcharge".equals(normalized)) {
                return true;
            }
        }
        return false;
    }
}
