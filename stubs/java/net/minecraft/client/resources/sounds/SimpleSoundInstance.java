/*
 * Stand-in for Minecraft 1.20.1's SimpleSoundInstance, not the product: a sound at a pitch and
 * volume.
 */
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public record SimpleSoundInstance(ResourceLocation getLocation, float getPitch, float getVolume) implements SoundInstance {
    public static SimpleSoundInstance m_119755_(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound.location(), pitch, volume);
    }
}
