/*
 * Stand-in for Forge's mod launcher (FML's part), not the product. It starts Mixin and MixinExtras
 * once per JVM with the mixin configs of the mods on the mod list, and gives each run a fresh
 * child-first class loader whose classes pass through the Mixin transformer as they are defined,
 * the way Forge applies a mod's mixins while the game loads its classes. An optional stand-in
 * mod's classes can be loaded only when the run puts that mod on the mod list (-Dhost.mods, a
 * comma list, "none" for none; all of them when unset).
 */
package host;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

public final class Launcher {
    /** The optional stand-in mods: id, the packages the mod brings, and its mixin config. */
    private static final Map<String, List<String>> OPTIONAL_PACKAGES = new LinkedHashMap<>();
    private static final Map<String, String> MIXIN_CONFIGS = Map.of(
            "punchy", "punchy.mixins.json",
            "skinlayers3d", "skinlayers.mixins.json");
    /** Loaded once by the parent loader and shared by every run. */
    private static final String[] SHARED = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.",
            "com.llamalad7.", "org.objectweb.", "com.google.", "org.joml.", "org.junit.", "org.opentest4j.",
            "org.apiguardian.", "host."};

    static {
        OPTIONAL_PACKAGES.put("iris", List.of("net.irisshaders."));
        OPTIONAL_PACKAGES.put("skinlayers3d", List.of("dev.tr7zw.skinlayers."));
        OPTIONAL_PACKAGES.put("punchypuppies", List.of("punchypuppies."));
        OPTIONAL_PACKAGES.put("swordblockingmechanics", List.of("fuzs.swordblockingmechanics."));
        OPTIONAL_PACKAGES.put("puzzleslib", List.of("fuzs.puzzleslib."));
        OPTIONAL_PACKAGES.put("spatialgui", List.of("spatialgui."));
    }

    /** The optional mods on this JVM's mod list. */
    public static final Set<String> MODS = readMods();

    private static IMixinTransformer transformer;
    private static List<Config> configs;

    private Launcher() {
    }

    private static Set<String> readMods() {
        String value = System.getProperty("host.mods");
        if (value == null) {
            return new TreeSet<>(OPTIONAL_PACKAGES.keySet());
        }
        return Arrays.stream(value.split(",")).map(String::trim).filter(OPTIONAL_PACKAGES::containsKey)
                .collect(Collectors.toCollection(TreeSet::new));
    }

    /** Loads {@code owner} afresh in a new game class loader and calls its method there, on a new instance unless static. */
    public static void run(Class<?> owner, String method, Object... args) throws Throwable {
        ClassLoader loader = newLoader();
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(loader);
        try {
            Class<?> type = loader.loadClass(owner.getName());
            Method target = Arrays.stream(type.getDeclaredMethods())
                    .filter(m -> m.getName().equals(method) && m.getParameterCount() == args.length)
                    .findFirst().orElseThrow(() -> new NoSuchMethodException(method));
            target.setAccessible(true);
            Object instance = null;
            if (!Modifier.isStatic(target.getModifiers())) {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            }
            target.invoke(instance, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    public static synchronized ClassLoader newLoader() {
        if (transformer == null) {
            startMixin();
        }
        return new GameClassLoader(Launcher.class.getClassLoader());
    }

    private static void startMixin() {
        MixinBootstrap.init();
        transformer = MixinHostService.createTransformer();
        MixinExtrasBootstrap.init();
        MIXIN_CONFIGS.forEach((mod, config) -> {
            if (mod.equals("punchy") || MODS.contains(mod)) {
                Mixins.addConfiguration(config);
            }
        });
        configs = List.copyOf(Mixins.getConfigs());
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        try {
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mixin could not reach its default phase", e);
        }
    }

    /**
     * Loads each class a mixin config targets into the loader, which applies every mixin now and
     * fails on one that cannot be applied. Returns the classes loaded; those of mods not on the
     * mod list are left out.
     */
    public static List<String> loadMixinTargets(ClassLoader loader) throws ClassNotFoundException {
        List<String> loaded = new ArrayList<>();
        for (Config config : configs) {
            for (String target : config.getConfig().getTargets()) {
                String name = target.replace('/', '.');
                if (!hidden(name)) {
                    Class.forName(name, false, loader);
                    loaded.add(name);
                }
            }
        }
        Collections.sort(loaded);
        return loaded;
    }

    private static boolean hidden(String name) {
        for (Map.Entry<String, List<String>> mod : OPTIONAL_PACKAGES.entrySet()) {
            if (!MODS.contains(mod.getKey()) && mod.getValue().stream().anyMatch(name::startsWith)) {
                return true;
            }
        }
        return false;
    }

    /** Child-first: every class but the shared ones is defined here, through the Mixin transformer. */
    private static final class GameClassLoader extends ClassLoader {
        static {
            registerAsParallelCapable();
        }

        GameClassLoader(ClassLoader parent) {
            super("game", parent);
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            for (String prefix : SHARED) {
                if (name.startsWith(prefix)) {
                    return super.loadClass(name, resolve);
                }
            }
            if (hidden(name)) {
                throw new ClassNotFoundException(name + " (its mod is not on the mod list)");
            }
            synchronized (getClassLoadingLock(name)) {
                Class<?> type = findLoadedClass(name);
                if (type == null) {
                    byte[] bytes = read(name);
                    if (bytes == null) {
                        throw new ClassNotFoundException(name);
                    }
                    bytes = transformer.transformClassBytes(name, name, bytes);
                    type = defineClass(name, bytes, 0, bytes.length);
                }
                if (resolve) {
                    resolveClass(type);
                }
                return type;
            }
        }

        private byte[] read(String name) throws ClassNotFoundException {
            try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                return in == null ? null : in.readAllBytes();
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
    }
}
