/*
 * Stand-in for Forge's Event, not the product.
 */
package net.minecraftforge.eventbus.api;

public class Event {
}
