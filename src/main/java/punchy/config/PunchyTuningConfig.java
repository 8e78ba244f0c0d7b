/*
 * Per-item tuning, keyed by item id: custom animation entries, a preferred mix option, and
 * switches that turn the dry-out and the fall onto water off. The user's entries come from
 * config/punchy-tuning.json; the mod's default entries ship in assets/punchy/tuning/defaults.json
 * and are merged in after them where a lookup includes defaults.
 */
package punchy.config;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.FMLPaths;

public final class PunchyTuningConfig {
    private static final Type FILE_TYPE = new TypeToken<Map<String, ItemTuning>>() { }.getType();

    private static Map<String, ItemTuning> explicit = Map.of();
    private static Map<String, ItemTuning> defaults = Map.of();

    /** One custom animation of an item, as read from the tuning file. */
    public static final class CustomAnimationEntry {
        public String type;
        /** The clip to play. */
        public String animation;
        /** Alternative clips, one of which is picked by the player's state. */
        public List<Variation> variations;
        /** The three parts of a start, loop and end sequence. */
        public String start;
        public String looping;
        public String end;
        public boolean skipBlendIn;
        public boolean skipBlendOut;
        /** Mix option whose clips this entry prefers. */
        public String mix;
    }

    public static final class Variation {
        public String name;
    }

    private static final class ItemTuning {
        String mix;
        Boolean dryOut;
        Boolean fallOnWater;
        List<CustomAnimationEntry> customAnimations;
    }

    private PunchyTuningConfig() {
    }

    public static void load() {
        Map<String, ItemTuning> read = PunchyConfig.readJson(FMLPaths.CONFIGDIR.get().resolve("punchy-tuning.json"), FILE_TYPE);
        explicit = read == null ? Map.of() : read;
        try (InputStream in = PunchyTuningConfig.class.getResourceAsStream("/assets/punchy/tuning/defaults.json");
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            defaults = PunchyConfig.GSON.fromJson(reader, FILE_TYPE);
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Default tuning could not be read", e);
        }
    }

    private static String key(ItemStack stack) {
        return stack == null || stack.m_41619_() ? null : String.valueOf(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()));
    }

    /** The stack's explicit entries, followed by the default ones when asked for. */
    public static List<CustomAnimationEntry> entries(ItemStack stack, boolean includeDefaults) {
        String key = key(stack);
        List<CustomAnimationEntry> entries = new ArrayList<>();
        if (key != null) {
            addEntries(entries, explicit.get(key));
            if (includeDefaults) {
                addEntries(entries, defaults.get(key));
            }
        }
        return entries;
    }

    private static void addEntries(List<CustomAnimationEntry> into, ItemTuning tuning) {
        if (tuning != null && tuning.customAnimations != null) {
            into.addAll(tuning.customAnimations);
        }
    }

    public static String getMixPreferredOptionForStack(ItemStack stack) {
        String key = key(stack);
        if (key == null) {
            return null;
        }
        ItemTuning own = explicit.get(key);
        if (own != null && own.mix != null && !own.mix.isBlank()) {
            return own.mix;
        }
        ItemTuning fallback = defaults.get(key);
        return fallback != null && fallback.mix != null && !fallback.mix.isBlank() ? fallback.mix : null;
    }

    /** The entry's own mix option, else the stack's. */
    public static String getMixPreferredOptionForEntry(ItemStack stack, CustomAnimationEntry entry) {
        return entry != null && entry.mix != null && !entry.mix.isBlank() ? entry.mix : getMixPreferredOptionForStack(stack);
    }

    public static boolean isDryOutDisabledForStack(ItemStack stack) {
        return Boolean.FALSE.equals(flag(stack, true));
    }

    public static boolean isFallOnWaterDisabledForStack(ItemStack stack) {
        return Boolean.FALSE.equals(flag(stack, false));
    }

    private static Boolean flag(ItemStack stack, boolean dryOut) {
        String key = key(stack);
        if (key == null) {
            return null;
        }
        for (Map<String, ItemTuning> source : List.of(explicit, defaults)) {
            ItemTuning tuning = source.get(key);
            Boolean value = tuning == null ? null : dryOut ? tuning.dryOut : tuning.fallOnWater;
            if (value != null) {
                return value;
            }
        }
        return null;
    }
}
