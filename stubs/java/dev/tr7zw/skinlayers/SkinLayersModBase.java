/*
 * Stand-in for Skin Layers 3D's mod base, not the product: its settings.
 */
package dev.tr7zw.skinlayers;

public final class SkinLayersModBase {
    public static Config config = new Config();

    private SkinLayersModBase() {
    }

    public static final class Config {
        public boolean enableLeftSleeve = true;
        public boolean enableRightSleeve = true;
    }
}
