/*
 * Stand-in for Minecraft 1.20.1's RecipeBookComponent, not the product: while shown, takes the
 * clicks inside its area.
 */
package net.minecraft.client.gui.screens.recipebook;

public class RecipeBookComponent {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private boolean visible;

    public RecipeBookComponent(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!visible) {
            return false;
        }
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
}
