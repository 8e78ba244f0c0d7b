/*
 * Stand-in for Minecraft 1.20.1's MinecartItem, not the product: places a minecart of its type.
 */
package net.minecraft.world.item;

import net.minecraft.world.entity.vehicle.AbstractMinecart;

public class MinecartItem extends Item {
    private final AbstractMinecart.Type type;

    public MinecartItem(AbstractMinecart.Type type, Properties properties) {
        super(properties);
        this.type = type;
    }
}
