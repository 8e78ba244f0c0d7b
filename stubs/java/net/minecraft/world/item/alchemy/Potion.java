/*
 * Stand-in for Minecraft 1.20.1's Potion, not the product.
 */
package net.minecraft.world.item.alchemy;

public class Potion {
}
