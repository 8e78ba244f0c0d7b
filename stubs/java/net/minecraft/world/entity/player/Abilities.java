/*
 * Stand-in for Minecraft 1.20.1's Abilities, not the product: flying and creative building.
 */
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35935_;
    public boolean f_35937_;
}
