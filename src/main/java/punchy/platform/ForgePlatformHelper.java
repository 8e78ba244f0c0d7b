/*
 * The platform services on Forge.
 */
package punchy.platform;

import net.minecraftforge.fml.ModList;

/**
 * Services finds this class through ServiceLoader, which calls the implicit no-argument
 * constructor.
 */
public final class ForgePlatformHelper implements IPlatformHelper {
    @Override
    public boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }
}
