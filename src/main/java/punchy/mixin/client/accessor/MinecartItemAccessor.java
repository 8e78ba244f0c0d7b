/*
 * Reads the minecart type a MinecartItem places.
 */
package punchy.mixin.client.accessor;

import net.minecraft.world.entity.vehicle.AbstractMinecart;
import net.minecraft.world.item.MinecartItem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Cast a MinecartItem to this interface to read its private field.
 */
@Mixin(MinecartItem.class)
public interface MinecartItemAccessor {
   /**
    * Reads the type field directly; no setter is declared here.
    */
   @Accessor("type")
   AbstractMinecart.Type punchy$getType();
}
