/*
 * Item definitions that resource packs give in assets/<ns>/bedrock_items/*.json, read once per
 * resource manager. A definition names the item, the geo model and textures it is drawn with,
 * whether it is also drawn while in use, the bones moved by fall physics, and conditions on the
 * stack: a custom name, a potion, a stew effect or a loaded projectile. The definition with the
 * most conditions that the stack meets is chosen.
 */
package punchy.client.bedrockitems;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.ItemStack;

/**
 * Keeps each item's pack definitions in a list, built by the constructor from every bedrock_items
 * JSON file. get() rebuilds it whenever the client's resource manager is a different object. Files
 * are read in order of their id string, and each list is then sorted with the most conditions
 * first. resolveDefinition returns the first definition in that order that the stack meets, so a
 * specific definition wins over a catch-all. isBlockedByCustomName is a separate check that
 * PackModelRenderer makes before resolving. A file that cannot be read is reported on standard
 * error and skipped, and the other files are kept.
 */
final class BedrockItemSystem {
    /**
     * model is required, while texture and emissive may be null. A null condition string means
     * that condition is not checked. physics maps bone names to fall specs and is empty when the
     * file has no physics block.
     */
    record Definition(ResourceLocation model, ResourceLocation texture, ResourceLocation emissive, boolean blur,
                      boolean inUse, String customName, String potion, String effect, String projectile,
                      Map<String, BoneFallPhysics.Spec> physics) {
        /**
         * Counts the non-null conditions, from 0 to 4. A definition with custom_name and potion
         * scores 2, so it sorts ahead of one with only a potion (1) or none (0).
         */
        int conditions() {
            int count = 0;
            for (String condition : new String[]{customName, potion, effect, projectile}) {
                count += condition == null ? 0 : 1;
            }
            return count;
        }

        /**
         * A null condition passes and every other one must hold. The name condition needs m_41788_
         * to be true and the exact string of m_41786_. The effect and projectile conditions only
         * need to appear in ItemStates' lists, so a stew with two effects meets a condition naming
         * either of them.
         */
        boolean matches(ItemStack stack) {
            return (customName == null || stack.m_41788_() && customName.equals(stack.m_41786_().getString()))
                    && (potion == null || potion.equals(ItemStates.potion(stack)))
                    && (effect == null || ItemStates.stewEffects(stack).contains(effect))
                    && (projectile == null || ItemStates.chargedProjectiles(stack).contains(projectile));
        }
    }

    private static BedrockItemSystem instance;

    private final ResourceManager resources;
    /**
     * Maps an item's registry id to its definitions, sorted most conditions first. An item with no
     * file has no entry.
     */
    private final Map<ResourceLocation, List<Definition>> byItem = new HashMap<>();

    private BedrockItemSystem(ResourceManager resources) {
        this.resources = resources;
        // Sorting by id string gives a fixed reading order, which decides the order of definitions
        // that tie on conditions.
        Map<ResourceLocation, Resource> files = new TreeMap<>(Comparator.comparing(ResourceLocation::toString));
        files.putAll(resources.m_214159_("bedrock_items", id -> id.m_135815_().endsWith(".json")));
        for (Map.Entry<ResourceLocation, Resource> file : files.entrySet()) {
            try (Reader reader = new InputStreamReader(file.getValue().m_215507_(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                // A missing "item" or "model", or a value of the wrong type, throws here or in
                // read. The catch then drops only this one file.
                byItem.computeIfAbsent(new ResourceLocation(json.get("item").getAsString()), item -> new ArrayList<>())
                        .add(read(json));
            } catch (IOException | RuntimeException e) {
                System.err.println("[punchy] Item definition " + file.getKey() + " could not be read: " + e);
            }
        }
        // List.sort is stable, so among definitions with equal counts the file earlier in id order
        // stays first.
        byItem.values().forEach(list -> list.sort(Comparator.comparingInt(Definition::conditions).reversed()));
    }

    private static Definition read(JsonObject json) {
        Map<String, BoneFallPhysics.Spec> physics = new HashMap<>();
        if (json.has("physics")) {
            for (Map.Entry<String, JsonElement> bone : json.getAsJsonObject("physics").entrySet()) {
                BoneFallPhysics.Spec spec = BoneFallPhysics.Spec.fromJson(bone.getValue());
                // A bone whose spec cannot be built is left out, so that bone gets no physics.
                if (spec != null) {
                    physics.put(bone.getKey(), spec);
                }
            }
        }
        // A missing texture or emissive becomes null, and a missing blur or in_use becomes false.
        return new Definition(
                new ResourceLocation(json.get("model").getAsString()),
                json.has("texture") ? new ResourceLocation(json.get("texture").getAsString()) : null,
                json.has("emissive") ? new ResourceLocation(json.get("emissive").getAsString()) : null,
                json.has("blur") && json.get("blur").getAsBoolean(),
                json.has("in_use") && json.get("in_use").getAsBoolean(),
                text(json, "custom_name"), text(json, "potion"), text(json, "effect"), text(json, "projectile"),
                physics);
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) ? json.get(key).getAsString() : null;
    }

    /** The definitions of the client's current resources, or null without them. */
    static BedrockItemSystem get() {
        Minecraft client = Minecraft.m_91087_();
        ResourceManager resources = client == null ? null : client.m_91098_();
        if (resources == null) {
            return null;
        }
        // The cached instance is compared by identity, so a new manager after a resource reload
        // rereads every file.
        if (instance == null || instance.resources != resources) {
            instance = new BedrockItemSystem(resources);
        }
        return instance;
    }

    private List<Definition> definitions(ItemStack stack) {
        // Returns an empty list rather than null for items without definitions, so callers can
        // loop over it directly.
        return byItem.getOrDefault(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()), List.of());
    }

    /** A renamed stack keeps its vanilla look unless one of its item's definitions names it. */
    boolean isBlockedByCustomName(ItemStack stack) {
        if (!stack.m_41788_()) {
            return false;
        }
        String name = stack.m_41786_().getString();
        List<Definition> definitions = definitions(stack);
        // The stack is only blocked when its item has definitions and none of them names it. For
        // example, if the item has definitions with custom_name "Fire" and with no name, a stack
        // renamed "Ice" is blocked and one renamed "Fire" is not. An item without definitions
        // never blocks.
        return !definitions.isEmpty() && definitions.stream().noneMatch(d -> name.equals(d.customName()));
    }

    Definition resolveDefinition(ItemStack stack) {
        // The list is sorted, so the first match is the one with the most conditions. Returns null
        // when nothing matches or the item has no definitions.
        for (Definition definition : definitions(stack)) {
            if (definition.matches(stack)) {
                return definition;
            }
        }
        return null;
    }
}
