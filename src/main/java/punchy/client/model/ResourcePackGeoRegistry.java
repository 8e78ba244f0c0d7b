/*
 * Maps items to the geo models resource packs ship for them by name: a pack file
 * assets/ns/geo/item/name.geo.json is the model ns:item/name of the item ns:name.
 */
package punchy.client.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.ItemStack;

public final class ResourcePackGeoRegistry {
    private static final String FOLDER = "geo/item";
    private static final String SUFFIX = ".geo.json";

    private static ResourceManager loadedFrom;
    private static final Map<ResourceLocation, ResourceLocation> MODELS = new HashMap<>();

    private ResourcePackGeoRegistry() {
    }

    /** The geo model a pack ships for the stack's item, or null. */
    public static ResourceLocation getModelForTarget(ItemStack stack, LocalPlayer player) {
        Minecraft client = Minecraft.m_91087_();
        ResourceManager resources = client == null ? null : client.m_91098_();
        if (stack == null || stack.m_41619_() || resources == null) {
            return null;
        }
        if (loadedFrom != resources) {
            loadedFrom = resources;
            MODELS.clear();
            for (ResourceLocation file : resources.m_214159_(FOLDER, id -> id.m_135815_().endsWith(SUFFIX)).keySet()) {
                String name = file.m_135815_().substring(FOLDER.length() + 1, file.m_135815_().length() - SUFFIX.length());
                MODELS.put(new ResourceLocation(file.m_135827_(), name), new ResourceLocation(file.m_135827_(), "item/" + name));
            }
        }
        return MODELS.get(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()));
    }
}
