/*
 * Stand-in for Forge's FMLPaths, not the product: the config folder in the game directory.
 */
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    private Path absolute;

    public static void loadAbsolutePaths(Path gameDirectory) {
        CONFIGDIR.absolute = gameDirectory.resolve("config").toAbsolutePath().normalize();
    }

    public Path get() {
        return absolute;
    }
}
