/*
 * Owns the shared pose handler and finds clips by name. The built-in clips ship with the mod;
 * custom clips named by the tuning config are read once from config/punchy/animations, and a mix
 * option picks a clip from its own subfolder first. Also answers which arm a hand maps to, whether
 * a hand's item is blacklisted, and at what speed a clip plays.
 */
package punchy.client.animation;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.FMLPaths;

import punchy.client.animation.data.AnimationClip;
import punchy.config.PunchyConfig;

public final class PunchyAnimationManager {
    public static final PoseHandler POSE_HANDLER = new PoseHandler();
    /** Speed of the custom clips, from the config; 1 plays them as authored. */
    public static float ANIMATION_SPEED = 1.0F;

    private static final String[] BUILT_IN_NAMES = {"use_eat", "use_drink", "use_bow", "dry_out"};
    private static final Map<String, AnimationClip> BUILT_IN = new HashMap<>();
    /** Custom clips by file, kept so that one name always resolves to the same instance. */
    private static final Map<Path, Optional<AnimationClip>> CUSTOM = new HashMap<>();

    private PunchyAnimationManager() {
    }

    public static void load() {
        ANIMATION_SPEED = PunchyConfig.animationSpeed();
        BUILT_IN.clear();
        CUSTOM.clear();
        for (String name : BUILT_IN_NAMES) {
            try (InputStream in = PunchyAnimationManager.class.getResourceAsStream("/assets/punchy/animations/" + name + ".json")) {
                BUILT_IN.put(name, read(name, new InputStreamReader(in, StandardCharsets.UTF_8)));
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("Built-in animation " + name + " could not be read", e);
            }
        }
    }

    private static AnimationClip read(String name, Reader reader) {
        return AnimationClip.fromJson(name, JsonParser.parseReader(reader).getAsJsonObject());
    }

    public static AnimationClip resolveNamedClip(String name, Minecraft client, InteractionHand hand) {
        return resolveNamedClip(name, client, hand, null);
    }

    /** The custom clip of the option, then the plain custom clip, then the built-in one. */
    public static AnimationClip resolveNamedClip(String name, Minecraft client, InteractionHand hand, String preferredOption) {
        if (name == null || name.isBlank()) {
            return null;
        }
        String clean = name.trim();
        AnimationClip clip = preferredOption == null || preferredOption.isBlank()
                ? null : custom(preferredOption.trim() + "/" + clean);
        if (clip == null) {
            clip = custom(clean);
        }
        return clip != null ? clip : BUILT_IN.get(clean);
    }

    public static AnimationClip resolveHandedClip(String name, Minecraft client, InteractionHand hand) {
        return resolveHandedClip(name, client, hand, null);
    }

    /** The clip's variant for the arm in use (name_left or name_right) when one exists. */
    public static AnimationClip resolveHandedClip(String name, Minecraft client, InteractionHand hand, String preferredOption) {
        if (name == null || name.isBlank()) {
            return null;
        }
        String side = getUseArm(client, hand) == HumanoidArm.LEFT ? "_left" : "_right";
        AnimationClip handed = resolveNamedClip(name.trim() + side, client, hand, preferredOption);
        return handed != null ? handed : resolveNamedClip(name, client, hand, preferredOption);
    }

    private static AnimationClip custom(String relative) {
        Path file = FMLPaths.CONFIGDIR.get().resolve("punchy/animations/" + relative + ".json");
        return CUSTOM.computeIfAbsent(file, path -> {
            if (!Files.isRegularFile(path)) {
                return Optional.empty();
            }
            try (Reader reader = Files.newBufferedReader(path)) {
                return Optional.of(read(path.getFileName().toString().replace(".json", ""), reader));
            } catch (IOException | RuntimeException e) {
                System.err.println("[punchy] Animation " + path + " could not be read: " + e);
                return Optional.empty();
            }
        }).orElse(null);
    }

    /** Built-in clips play as authored; custom ones at the inverse of ANIMATION_SPEED, floored at 0.01. */
    public static float clipSpeedMultiplier(AnimationClip clip) {
        return BUILT_IN.containsValue(clip) ? 1.0F : 1.0F / Math.max(0.01F, ANIMATION_SPEED);
    }

    /** The main hand maps to the player's main arm, the off hand to the other one. */
    public static HumanoidArm getUseArm(Minecraft client, InteractionHand hand) {
        HumanoidArm main = client == null || client.f_91074_ == null ? HumanoidArm.RIGHT : client.f_91074_.m_5737_();
        return hand == InteractionHand.OFF_HAND ? main.m_20828_() : main;
    }

    public static boolean isHandBlacklisted(Minecraft client, InteractionHand hand) {
        if (client == null || client.f_91074_ == null || hand == null) {
            return false;
        }
        ItemStack stack = client.f_91074_.m_21120_(hand);
        return !stack.m_41619_()
                && PunchyConfig.handBlacklist().contains(String.valueOf(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_())));
    }

    public static boolean isDualHandedActive(Minecraft client, AnimationClip clip, float time) {
        return clip != null && clip.isDualHandedAt(time);
    }

    public static void setSourceHand(Minecraft client, InteractionHand hand) {
        POSE_HANDLER.setSourceArm(getUseArm(client, hand));
    }

    public static void clearSourceHand() {
        POSE_HANDLER.setSourceArm(null);
    }
}
