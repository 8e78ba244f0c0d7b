/*
 * Stand-in for Iris's API, not the product: a shader pack is in use when config/iris.properties
 * names one and has shaders enabled, as Iris's own settings file says.
 */
package net.irisshaders.iris.api.v0;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraftforge.fml.loading.FMLPaths;

public final class IrisApi {
    private static final IrisApi INSTANCE = new IrisApi();

    private IrisApi() {
    }

    public static IrisApi getInstance() {
        return INSTANCE;
    }

    public boolean isShaderPackInUse() {
        Path file = FMLPaths.CONFIGDIR.get().resolve("iris.properties");
        Properties settings = new Properties();
        if (Files.isRegularFile(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                settings.load(reader);
            } catch (IOException e) {
                return false;
            }
        }
        return Boolean.parseBoolean(settings.getProperty("enableShaders", "true"))
                && !settings.getProperty("shaderPack", "").isBlank();
    }
}
