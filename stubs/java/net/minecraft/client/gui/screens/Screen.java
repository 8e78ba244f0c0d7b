/*
 * Stand-in for Minecraft 1.20.1's Screen, not the product: the controls on a screen, each an area
 * that takes a click.
 */
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

public class Screen {
    private final List<int[]> controls = new ArrayList<>();

    /** A control covering x to x+width, y to y+height. */
    public void addControl(int x, int y, int width, int height) {
        controls.add(new int[]{x, y, width, height});
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (int[] c : controls) {
            if (mouseX >= c[0] && mouseX < c[0] + c[2] && mouseY >= c[1] && mouseY < c[1] + c[3]) {
                return true;
            }
        }
        return false;
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return false;
    }
}
