/*
 * Stand-in for Forge's mod loading, not the product: finds each class marked @Mod in the folder
 * holding META-INF/mods.toml, puts its mod on the mod list and constructs it.
 */
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.fml.common.Mod;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class ModLoader {
    private static final String MOD_DESCRIPTOR = "L" + Mod.class.getName().replace('.', '/') + ";";

    private ModLoader() {
    }

    public static void loadMods() {
        ClassLoader loader = ModLoader.class.getClassLoader();
        try {
            for (String name : modClasses(loader.getResource("META-INF/mods.toml"))) {
                Class<?> type = Class.forName(name, true, loader);
                ModList.get().add(type.getAnnotation(Mod.class).value());
                type.getConstructor().newInstance();
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("The mods could not be scanned", e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("A mod could not be constructed", e);
        }
    }

    private static List<String> modClasses(URL modsToml) throws IOException, URISyntaxException {
        List<String> found = new ArrayList<>();
        if (modsToml == null) {
            return found;
        }
        // Only the location of META-INF/mods.toml is used here, to find the folder two levels
        // above it whose class files are scanned for @Mod; the file's contents are never read,
        // unlike Forge, which takes the mod ids and their details from it.
        try (Stream<Path> files = Files.walk(Path.of(modsToml.toURI()).getParent().getParent())) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                try (InputStream in = Files.newInputStream(file)) {
                    ClassReader reader = new ClassReader(in);
                    reader.accept(new ClassVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                            if (descriptor.equals(MOD_DESCRIPTOR)) {
                                found.add(reader.getClassName().replace('/', '.'));
                            }
                            return null;
                        }
                    }, ClassReader.SKIP_CODE);
                }
            }
        }
        return found;
    }
}
