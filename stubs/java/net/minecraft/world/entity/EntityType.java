/*
 * Stand-in for Minecraft 1.20.1's EntityType, not the product: an entity's size and how one is
 * made. The minecart types are named as the mod names them; PLAYER is the host's.
 */
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.world.entity.vehicle.AbstractMinecart;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Entity> PLAYER = new EntityType<>(null, 0.6F, 1.8F);
    public static final EntityType<AbstractMinecart> f_20469_ = minecart(AbstractMinecart.Type.RIDEABLE);
    public static final EntityType<AbstractMinecart> f_20470_ = minecart(AbstractMinecart.Type.CHEST);
    public static final EntityType<AbstractMinecart> f_20471_ = minecart(AbstractMinecart.Type.COMMAND_BLOCK);
    public static final EntityType<AbstractMinecart> f_20472_ = minecart(AbstractMinecart.Type.FURNACE);
    public static final EntityType<AbstractMinecart> f_20473_ = minecart(AbstractMinecart.Type.HOPPER);
    public static final EntityType<AbstractMinecart> f_20474_ = minecart(AbstractMinecart.Type.SPAWNER);
    public static final EntityType<AbstractMinecart> f_20475_ = minecart(AbstractMinecart.Type.TNT);

    private final BiFunction<EntityType<T>, Level, T> factory;
    private final float width;
    private final float height;

    private EntityType(BiFunction<EntityType<T>, Level, T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    /**
     * Every cart type yields an AbstractMinecart with its Type; Minecraft has a subclass per kind,
     * such as MinecartChest.
     */
    private static EntityType<AbstractMinecart> minecart(AbstractMinecart.Type type) {
        return new EntityType<>((entityType, level) -> new AbstractMinecart(entityType, level, type), 0.98F, 0.7F);
    }

    public T m_20615_(Level level) {
        return factory == null ? null : factory.apply(this, level);
    }

    float width() {
        return width;
    }

    float height() {
        return height;
    }
}
