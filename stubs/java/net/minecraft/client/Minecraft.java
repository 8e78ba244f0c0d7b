/*
 * Stand-in for Minecraft 1.20.1's Minecraft client, not the product. Constructing it starts the
 * game the way Forge does: the game directory is set and the mods are loaded. tick runs one client
 * tick: the Forge client tick event around the use key's handling and the player's tick. While
 * the key is held and nothing is in use, use starts with the first hand whose item can be used;
 * letting go of the key ends the use. render draws the first-person
 * hands of one frame into the buffers given. The renderers, textures and sounds keep what they are
 * handed, so a run can be read back.
 */
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public final Options f_91066_ = new Options();

    private final Thread gameThread = Thread.currentThread();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final TextureManager textureManager = new TextureManager();
    private final SoundManager soundManager = new SoundManager();
    private final ResourceManager resourceManager;
    private float frameTime;

    /** Starts the game in the directory, with the resource packs (folders holding assets/) applied. */
    public Minecraft(Path gameDirectory, List<Path> resourcePacks) {
        instance = this;
        resourceManager = new MultiPackResourceManager(resourcePacks);
        FMLPaths.loadAbsolutePaths(gameDirectory);
        ModLoader.loadMods();
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    /** Puts a player into a new level and returns it. */
    public LocalPlayer joinWorld() {
        f_91073_ = new ClientLevel();
        f_91074_ = new LocalPlayer(f_91073_);
        return f_91074_;
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91074_ != null) {
            if (!f_91066_.f_92095_.m_90857_()) {
                f_91074_.stopUsingItem();
            } else if (!f_91074_.m_6117_()) {
                startUseItem();
            }
            f_91074_.tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    private void startUseItem() {
        for (InteractionHand hand : InteractionHand.values()) {
            if (f_91074_.m_21120_(hand).m_41779_() > 0) {
                f_91074_.startUsingItem(hand);
                return;
            }
        }
    }

    public void render(float partialTick, MultiBufferSource buffers) {
        frameTime = partialTick;
        if (f_91074_ != null) {
            entityRenderDispatcher.m_234586_().renderHandsWithItems(partialTick, new PoseStack(), buffers, f_91074_, 0xF000F0);
        }
    }

    public boolean m_18695_() {
        return Thread.currentThread() == gameThread;
    }

    public float m_91296_() {
        return frameTime;
    }

    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    public BlockEntityRenderDispatcher m_167982_() {
        return blockEntityRenderDispatcher;
    }

    public TextureManager m_91097_() {
        return textureManager;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public ResourceManager m_91098_() {
        return resourceManager;
    }
}
