/*
 * Stand-in for Minecraft 1.20.1's KeyMapping, not the product: a key that can be held down.
 */
package net.minecraft.client;

public class KeyMapping {
    private boolean down;

    public boolean m_90857_() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }
}
