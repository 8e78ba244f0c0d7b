/*
 * What the mod asks of the mod loader it runs on.
 */
package punchy.platform;

public interface IPlatformHelper {
    boolean isModLoaded(String modId);
}
