/*
 * Stand-in for Forge's ModList, not the product: the loaded mods, which are the mods found on the
 * class path and the optional stand-in mods the run puts on the mod list.
 */
package net.minecraftforge.fml;

import java.util.HashSet;
import java.util.Set;

import host.Launcher;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Set<String> mods = new HashSet<>(Launcher.MODS);

    private ModList() {
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return mods.contains(modId);
    }

    void add(String modId) {
        mods.add(modId);
    }
}
