/*
 * Stand-in for Minecraft 1.20.1's ItemTags, not the product: the four tool tags the mod reads.
 */
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> f_271207_ = new TagKey<>("item", new ResourceLocation("axes"));
    public static final TagKey<Item> f_271360_ = new TagKey<>("item", new ResourceLocation("pickaxes"));
    public static final TagKey<Item> f_271138_ = new TagKey<>("item", new ResourceLocation("shovels"));
    public static final TagKey<Item> f_271298_ = new TagKey<>("item", new ResourceLocation("hoes"));

    private ItemTags() {
    }
}
