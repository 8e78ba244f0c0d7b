/*
 * The mod's settings, read from config/punchy.json; a missing file or key keeps its default.
 */
package punchy.config;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraftforge.fml.loading.FMLPaths;

public final class PunchyConfig {
    /**
     * Maps Java field names to snake_case keys, e.g. animationSpeed reads from animation_speed and
     * handBlacklist from hand_blacklist. PunchyTuningConfig parses its files with this same
     * instance.
     */
    static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    private static Values values = new Values();
    /**
     * Empty until load runs; load fills it from the parsed list.
     */
    private static Set<String> handBlacklist = Set.of();

    /**
     * The field initializers are the defaults that keys absent from the file keep.
     */
    private static final class Values {
        float animationSpeed = 1.0F;
        /** Item ids whose hand gets no bow or consume animation. */
        List<String> handBlacklist = List.of();
        boolean disableResourcePackModelParts;
    }

    private PunchyConfig() {
    }

    public static void load() {
        Values read = readJson(FMLPaths.CONFIGDIR.get().resolve("punchy.json"), Values.class);
        // A file that parses to JSON null also lands here and gets all defaults.
        values = read == null ? new Values() : read;
        // An explicit null for hand_blacklist in the file leaves the list null, so it is guarded
        // here.
        handBlacklist = values.handBlacklist == null ? Set.of() : new HashSet<>(values.handBlacklist);
    }

    /** The parsed file, or null when it is absent or cannot be read. */
    static <T> T readJson(Path file, Type type) {
        // A missing file is not an error and prints nothing.
        if (!Files.isRegularFile(file)) {
            return null;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            return GSON.fromJson(reader, type);
        } catch (IOException | RuntimeException e) {
            System.err.println("[punchy] " + file + " could not be read, defaults are used: " + e);
            return null;
        }
    }

    public static float animationSpeed() {
        return values.animationSpeed;
    }

    public static Set<String> handBlacklist() {
        return handBlacklist;
    }

    public static boolean disableResourcePackModelParts() {
        return values.disableResourcePackModelParts;
    }
}
