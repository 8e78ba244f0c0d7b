/*
 * Sounds of physics-driven model parts: a part that swings open as the player falls, and shuts
 * when they land. The sounds come from the part's "sounds" block; other mods can listen to each.
 */
package punchy.client.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public final class PhysicsSounds {
    /** The fall and land sounds (either may be null) and the pitch each plays at. */
    public record Spec(ResourceLocation fall, ResourceLocation land, float fallPitch, float landPitch) {
    }

    @FunctionalInterface
    public interface Listener {
        /** event is "fall" or "land"; key names the part; volume is 0 to 1. */
        void sounded(String event, String key, float volume);
    }

    private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<>();

    private PhysicsSounds() {
    }

    public static void listen(Listener listener) {
        LISTENERS.add(listener);
    }

    /**
     * Reads {"sounds": {"fall": id, "land": id, "fall_pitch": n, "land_pitch": n}} from a part's
     * block, with the given default pitches; null when it names no sound.
     */
    public static Spec read(JsonObject object, float fallPitch, float landPitch) {
        JsonElement element = object == null ? null : object.get("sounds");
        if (element == null || !element.isJsonObject()) {
            return null;
        }
        JsonObject sounds = element.getAsJsonObject();
        ResourceLocation fall = id(sounds, "fall");
        ResourceLocation land = id(sounds, "land");
        if (fall == null && land == null) {
            return null;
        }
        return new Spec(fall, land, number(sounds, "fall_pitch", fallPitch), number(sounds, "land_pitch", landPitch));
    }

    private static ResourceLocation id(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || !element.isJsonPrimitive() ? null : ResourceLocation.m_135820_(element.getAsString());
    }

    private static float number(JsonObject object, String key, float fallback) {
        JsonElement element = object.get(key);
        try {
            return element == null || !element.isJsonPrimitive() ? fallback : element.getAsFloat();
        } catch (RuntimeException ignored) {
            return fallback;
        }
    }

    public static void fall(Spec spec, String key, float volume) {
        play(spec == null ? null : spec.fall(), spec == null ? 0.0F : spec.fallPitch(), volume);
        notify("fall", key, volume);
    }

    public static void land(Spec spec, String key, float volume) {
        play(spec == null ? null : spec.land(), spec == null ? 0.0F : spec.landPitch(), volume);
        notify("land", key, volume);
    }

    private static void play(ResourceLocation sound, float pitch, float volume) {
        Minecraft client = Minecraft.m_91087_();
        if (sound != null && client != null) {
            client.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvent.m_262824_(sound), pitch, volume));
        }
    }

    private static void notify(String event, String key, float volume) {
        for (Listener listener : LISTENERS) {
            listener.sounded(event, key, volume);
        }
    }
}
