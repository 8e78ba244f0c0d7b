/*
 * Stand-in for Minecraft 1.20.1's Options, not the product: the use key and the camera.
 */
package net.minecraft.client;

public class Options {
    public final KeyMapping f_92095_ = new KeyMapping();
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType m_92176_() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }
}
