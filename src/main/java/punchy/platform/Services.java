/*
 * The loader-specific services, found through ServiceLoader; null where a loader provides none.
 */
package punchy.platform;

import java.util.ServiceLoader;

public final class Services {
    public static final IPlatformHelper PLATFORM = load(IPlatformHelper.class);

    private Services() {
    }

    private static <T> T load(Class<T> type) {
        return ServiceLoader.load(type, Services.class.getClassLoader()).findFirst().orElse(null);
    }
}
