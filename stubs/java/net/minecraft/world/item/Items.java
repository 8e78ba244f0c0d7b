/*
 * Stand-in for Minecraft 1.20.1's Items, not the product: the items the mod names (under their
 * SRG names) and those the runs hand the player (under plain names), each registered under its id.
 */
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.vehicle.AbstractMinecart;

/**
 * Unlike the game, experience bottle, snowball, egg, ender pearl and ender eye are plain items
 * here, not their own item classes; their use animation, NONE, and duration, 0, still match the
 * game's.
 */
public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item f_42736_ = register("splash_potion", new PotionItem(new Item.Properties()));
    public static final Item f_42739_ = register("lingering_potion", new PotionItem(new Item.Properties()));
    public static final Item f_42612_ = register("experience_bottle", new Item(new Item.Properties()));
    public static final Item f_42452_ = register("snowball", new Item(new Item.Properties()));
    public static final Item f_42521_ = register("egg", new Item(new Item.Properties()));
    public static final Item f_42584_ = register("ender_pearl", new Item(new Item.Properties()));
    public static final Item f_42545_ = register("ender_eye", new Item(new Item.Properties()));

    public static final Item BREAD = register("bread", new Item(new Item.Properties().food()));
    public static final Item MUSHROOM_STEW = register("mushroom_stew", new Item(new Item.Properties().food()));
    public static final Item POTION = register("potion", new PotionItem(new Item.Properties()));
    public static final Item BOW = register("bow", new BowItem(new Item.Properties()));
    public static final Item ARROW = register("arrow", new ArrowItem(new Item.Properties()));
    public static final Item TRIDENT = register("trident", new TridentItem(new Item.Properties()));
    public static final Item SHIELD = register("shield", new ShieldItem(new Item.Properties()));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));
    public static final Item MINECART = register("minecart", new MinecartItem(AbstractMinecart.Type.RIDEABLE, new Item.Properties()));
    public static final Item CHEST_MINECART = register("chest_minecart", new MinecartItem(AbstractMinecart.Type.CHEST, new Item.Properties()));
    public static final Item TNT_MINECART = register("tnt_minecart", new MinecartItem(AbstractMinecart.Type.TNT, new Item.Properties()));

    private Items() {
    }

    private static Item register(String path, Item item) {
        return BuiltInRegistries.f_257033_.register(new ResourceLocation("minecraft", path), item);
    }
}
