/*
 * Geo models read from resource packs in the Bedrock geometry format: a model id ns:path is the
 * file assets/ns/geo/path.geo.json, read once per resource manager. Each model keeps its bones,
 * with pivot, rotation and parent, and each bone its cubes with their box UV origin.
 */
package punchy.client.modelparts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * get() keeps one instance for each resource manager, compared by identity. getItemModel reads a
 * model id the first time it is asked for and remembers the result, including failures, so each id
 * is read at most once for each manager. parse uses only the first geometry entry and keeps bones
 * and cubes in file order. Missing vectors become zeros and a missing texture size becomes 16.
 */
public final class ModelPartsSystem {
    /**
     * origin and size have three entries and uv has two, all in pixels. Entries the file leaves
     * out are zero.
     */
    public record Cube(float[] origin, float[] size, float[] uv) {
    }

    /**
     * parent is null for a root bone. PackModelRenderer treats rotation as degrees about pivot.
     */
    public record Bone(String name, String parent, float[] pivot, float[] rotation, List<Cube> cubes) {
    }

    /**
     * PackModelRenderer divides pixel UVs by the texture size, which is 16 by default.
     */
    public record ItemModel(List<Bone> bones, int textureWidth, int textureHeight) {
    }

    private static ModelPartsSystem instance;

    private final ResourceManager resources;
    /**
     * Optional lets a failed lookup be remembered. A computeIfAbsent that returned null would
     * store nothing and read the file again next time.
     */
    private final Map<ResourceLocation, Optional<ItemModel>> models = new HashMap<>();

    private ModelPartsSystem(ResourceManager resources) {
        this.resources = resources;
    }

    /** The system for the client's current resources, or null without them. */
    public static ModelPartsSystem get() {
        Minecraft client = Minecraft.m_91087_();
        ResourceManager resources = client == null ? null : client.m_91098_();
        if (resources == null) {
            return null;
        }
        if (instance == null || instance.resources != resources) {
            instance = new ModelPartsSystem(resources);
        }
        return instance;
    }

    /** The model of that id, or null when no pack has it or it cannot be read. */
    public ItemModel getItemModel(ResourceLocation id) {
        if (id == null) {
            return null;
        }
        return models.computeIfAbsent(id, key -> {
            // For example, id ns:item/sword is read from ns:geo/item/sword.geo.json.
            ResourceLocation file = new ResourceLocation(key.m_135827_(), "geo/" + key.m_135815_() + ".geo.json");
            Optional<Resource> resource = resources.m_213713_(file);
            if (resource.isEmpty()) {
                return Optional.empty();
            }
            try (Reader reader = new InputStreamReader(resource.get().m_215507_(), StandardCharsets.UTF_8)) {
                return Optional.of(parse(JsonParser.parseReader(reader).getAsJsonObject()));
            } catch (IOException | RuntimeException e) {
                System.err.println("[punchy] Geo model " + file + " could not be read: " + e);
                return Optional.empty();
            }
        }).orElse(null);
    }

    private static ItemModel parse(JsonObject json) {
        JsonObject geometry = json.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        JsonObject description = geometry.getAsJsonObject("description");
        List<Bone> bones = new ArrayList<>();
        JsonArray boneArray = geometry.getAsJsonArray("bones");
        // A file with no bones array parses to a model with no bones, not to a failure.
        for (JsonElement element : boneArray == null ? new JsonArray() : boneArray) {
            JsonObject bone = element.getAsJsonObject();
            List<Cube> cubes = new ArrayList<>();
            JsonArray cubeArray = bone.getAsJsonArray("cubes");
            for (JsonElement cube : cubeArray == null ? new JsonArray() : cubeArray) {
                JsonObject object = cube.getAsJsonObject();
                cubes.add(new Cube(vec(object, "origin", 3), vec(object, "size", 3), vec(object, "uv", 2)));
            }
            bones.add(new Bone(bone.get("name").getAsString(),
                    bone.has("parent") ? bone.get("parent").getAsString() : null,
                    vec(bone, "pivot", 3), vec(bone, "rotation", 3), cubes));
        }
        // description may be null, and number then falls back to 16.
        return new ItemModel(bones, number(description, "texture_width", 16), number(description, "texture_height", 16));
    }

    /**
     * Always returns exactly size entries. A shorter array leaves trailing zeros, extra entries
     * are ignored, and a missing key or non-array gives all zeros. For example, "pivot": [1, 2]
     * becomes {1, 2, 0}.
     */
    private static float[] vec(JsonObject object, String key, int size) {
        float[] out = new float[size];
        JsonArray array = object.has(key) && object.get(key).isJsonArray() ? object.getAsJsonArray(key) : null;
        for (int i = 0; array != null && i < size && i < array.size(); i++) {
            out[i] = array.get(i).getAsFloat();
        }
        return out;
    }

    private static int number(JsonObject object, String key, int fallback) {
        return object != null && object.has(key) ? object.get(key).getAsInt() : fallback;
    }
}
