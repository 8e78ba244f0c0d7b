/*
 * Stand-in for Minecraft 1.20.1's ItemDisplayContext, not the product.
 */
package net.minecraft.world.item;

public enum ItemDisplayContext {
    NONE,
    FIRST_PERSON_LEFT_HAND,
    FIRST_PERSON_RIGHT_HAND
}
