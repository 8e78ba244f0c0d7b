/*
 * Stand-in for Minecraft 1.20.1's Options, not the product: the use key, and the camera, which stays in first person.
 */
package net.minecraft.client;

public class Options {
    public final KeyMapping f_92095_ = new KeyMapping();
    public CameraType m_92176_() {
        return CameraType.FIRST_PERSON;
    }
}
