/*
 * Stand-in for Minecraft 1.20.1's CreativeModeTab, not the product: a tab by name.
 */
package net.minecraft.world.item;

public record CreativeModeTab(String name) {
}
