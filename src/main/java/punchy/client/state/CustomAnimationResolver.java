/*
 * Finds a stack's custom animation entry of a type and turns it into a clip: the variation the
 * player's state picks or the entry's own clip, else a clip named after the type.
 */
package punchy.client.state;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import punchy.client.animation.PunchyAnimationManager;
import punchy.client.animation.data.AnimationClip;
import punchy.config.PunchyTuningConfig;

public final class CustomAnimationResolver {
    private static final ClipLookup NONE = new ClipLookup(null, null);

    /** The clip found, and the name it was found under. */
    public record ClipLookup(AnimationClip clip, String resolvedName) {
    }

    private CustomAnimationResolver() {
    }

    public static PunchyTuningConfig.CustomAnimationEntry findEntry(ItemStack stack, String type) {
        return findEntry(stack, type, true);
    }

    /** The first entry whose type matches, ignoring case and surrounding spaces. */
    public static PunchyTuningConfig.CustomAnimationEntry findEntry(ItemStack stack, String type, boolean includeDefaults) {
        if (stack == null || stack.m_41619_() || type == null) {
            return null;
        }
        for (PunchyTuningConfig.CustomAnimationEntry entry : PunchyTuningConfig.entries(stack, includeDefaults)) {
            if (entry != null && entry.type != null && entry.type.trim().equalsIgnoreCase(type)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Picks a variation by the player's state (standing, crouching, sprinting, airborne, in that
     * order, wrapping round the list), so it stays the same for as long as that state lasts.
     */
    public static PunchyTuningConfig.Variation selectVariation(PunchyTuningConfig.CustomAnimationEntry entry, Minecraft client) {
        if (entry == null || entry.variations == null || entry.variations.isEmpty()) {
            return null;
        }
        LocalPlayer player = client == null ? null : client.f_91074_;
        int state = player == null ? 0 : !player.m_20096_() ? 3 : player.m_20142_() ? 2 : player.m_6047_() ? 1 : 0;
        return entry.variations.get(state % entry.variations.size());
    }

    /**
     * The selected variation's clip or the entry's clip, handed for the hand's arm; else the clip
     * named after the type (useEat reads as use_eat). Nothing without an entry.
     */
    public static ClipLookup resolveNamedOrTypeFallback(ItemStack stack, String type,
                                                        PunchyTuningConfig.CustomAnimationEntry entry,
                                                        Minecraft client, InteractionHand hand) {
        if (entry == null) {
            return NONE;
        }
        String option = PunchyTuningConfig.getMixPreferredOptionForEntry(stack, entry);
        PunchyTuningConfig.Variation variation = selectVariation(entry, client);
        String name = variation != null && variation.name != null && !variation.name.isBlank()
                ? variation.name.trim()
                : entry.animation == null || entry.animation.isBlank() ? null : entry.animation.trim();
        if (name != null) {
            AnimationClip clip = PunchyAnimationManager.resolveHandedClip(name, client, hand, option);
            if (clip != null) {
                return new ClipLookup(clip, name);
            }
        }
        if (type == null || type.isBlank()) {
            return NONE;
        }
        String typeName = type.trim().replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase(Locale.ROOT);
        AnimationClip clip = PunchyAnimationManager.resolveHandedClip(typeName, client, hand, option);
        return clip == null ? NONE : new ClipLookup(clip, typeName);
    }

    public static boolean shouldSkipBlendIn(PunchyTuningConfig.CustomAnimationEntry entry) {
        return entry != null && entry.skipBlendIn;
    }

    public static boolean shouldSkipBlendOut(PunchyTuningConfig.CustomAnimationEntry entry) {
        return entry != null && entry.skipBlendOut;
    }

    public static String resolveStartName(PunchyTuningConfig.CustomAnimationEntry entry) {
        return entry == null ? null : entry.start;
    }

    public static String resolveLoopingName(PunchyTuningConfig.CustomAnimationEntry entry) {
        return entry == null ? null : entry.looping;
    }

    public static String resolveEndName(PunchyTuningConfig.CustomAnimationEntry entry) {
        return entry == null ? null : entry.end;
    }
}
