/*
 * Stand-in for Minecraft 1.20.1's CameraType, not the product.
 */
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON;

    public boolean m_90612_() {
        return this == FIRST_PERSON;
    }
}
