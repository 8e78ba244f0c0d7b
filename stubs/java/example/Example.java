/*
 * The example host, not part of the mod: it does what the game does around the mod, through the
 * stand-ins. It starts the game in the stand-in loader, with the mod's mixins applied, in a world
 * of stone with a pool of water, puts in a local player, and runs the player's input as a script
 * of commands separated by ";", printing what the mod does: the clip playing, on which arm and at
 * what time, and what the stand-in renderers received in a frame.
 *
 *   hold main|off <item id>   put a new stack of the item in the hand (air empties it; an id
 *                             nothing registers, such as example:mace, becomes a plain item)
 *   use                       press and hold the use key, which uses the first usable hand
 *   release                   let go of the use key, which ends any use
 *   tick <n>                  run n client ticks, printing the pose after each
 *   water | ground | fall <h> stand in the pool, on dry stone, or drop from h blocks up
 *   frame                     draw one frame and print what was drawn
 *
 * The game directory is run/ (config in run/config, resource packs as folders in
 * run/resourcepacks).
 */
package example;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import host.Launcher;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import punchy.client.animation.PoseHandler;
import punchy.client.animation.PunchyAnimationManager;
import punchy.client.api.Hooks;

public final class Example {
    private static final String DEFAULT_SCRIPT = "hold main minecraft:bread; use; tick 3; frame; tick 36; release; tick 8";

    public final Minecraft game;
    public final LocalPlayer player;

    /** Starts the game in the directory, with its resource packs, and puts the player on the stone. */
    public Example(Path gameDirectory) throws IOException {
        List<Path> packs;
        Path packFolder = gameDirectory.resolve("resourcepacks");
        try (Stream<Path> found = Files.isDirectory(packFolder) ? Files.list(packFolder) : Stream.empty()) {
            packs = found.filter(Files::isDirectory).sorted().toList();
        }
        game = new Minecraft(gameDirectory, packs);
        player = game.joinWorld();
        game.f_91073_.fill(new BlockPos(-20, 60, -20), new BlockPos(20, 63, 20), Blocks.STONE.m_49966_());
        game.f_91073_.fill(new BlockPos(10, 62, -2), new BlockPos(14, 63, 2), Blocks.WATER.m_49966_());
        ground();
    }

    public static void main(String[] args) throws Throwable {
        Launcher.run(Example.class, "play", (Object) (args.length == 0 ? DEFAULT_SCRIPT : String.join(" ", args)));
    }

    static void play(String script) throws IOException, ClassNotFoundException {
        System.out.println("Mods on the list: " + String.join(", ", Stream.concat(Stream.of("punchy"), Launcher.MODS.stream()).toList()));
        Example example = new Example(Path.of("run"));
        System.out.println("Mixins applied to " + String.join(", ", Launcher.loadMixinTargets(Example.class.getClassLoader())));
        Hooks.listen((name, hand, value) -> System.out.printf(Locale.ROOT, "  hook %s (hand %d, %.2f)%n", name, hand, value));
        for (String command : script.split(";")) {
            if (!command.isBlank()) {
                System.out.println("> " + command.trim());
                example.run(command.trim().split("\\s+"));
            }
        }
    }

    private void run(String[] words) {
        switch (words[0]) {
            case "hold" -> hold(hand(words[1]), new ItemStack(item(words[2])));
            case "use" -> use();
            case "release" -> release();
            case "tick" -> {
                for (int i = 0; i < Integer.parseInt(words[1]); i++) {
                    tick();
                    System.out.println("  " + pose());
                }
            }
            case "water" -> water();
            case "ground" -> ground();
            case "fall" -> fall(Integer.parseInt(words[1]));
            case "frame" -> frame().forEach(line -> System.out.println("  " + line));
            default -> System.out.println("  unknown command " + words[0]);
        }
    }

    private static InteractionHand hand(String word) {
        return word.equals("off") ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
    }

    /** The item registered under the id, or else a plain item registered under it, as a mod adds one. */
    private static Item item(String id) {
        Item item = BuiltInRegistries.f_257033_.get(new ResourceLocation(id));
        return item != null ? item : BuiltInRegistries.f_257033_.register(new ResourceLocation(id), new Item(new Item.Properties()));
    }

    public void hold(InteractionHand hand, ItemStack stack) {
        player.setItemInHand(hand, stack);
    }

    public void use() {
        game.f_91066_.f_92095_.setDown(true);
    }

    public void release() {
        game.f_91066_.f_92095_.setDown(false);
    }

    public void tick() {
        game.tick();
    }

    public void ticks(int count) {
        for (int i = 0; i < count; i++) {
            game.tick();
        }
    }

    /** Standing in the pool, waist deep. */
    public void water() {
        player.m_6034_(12.5D, 62.0D, 0.5D);
        player.m_20334_(0.0D, 0.0D, 0.0D);
        player.setOnGround(true);
    }

    /** Standing on dry stone. */
    public void ground() {
        player.m_6034_(0.5D, 64.0D, 0.5D);
        player.m_20334_(0.0D, 0.0D, 0.0D);
        player.setOnGround(true);
    }

    /** Dropped from the height above the stone, starting to fall. */
    public void fall(int height) {
        player.m_6034_(0.5D, 64.0D + height, 0.5D);
        player.m_20334_(0.0D, -0.2D, 0.0D);
        player.setOnGround(false);
    }

    /** The clip playing on the shared pose handler, its time and the arms it moves. */
    public String pose() {
        PoseHandler handler = PunchyAnimationManager.POSE_HANDLER;
        if (handler.getCurrentClip() == null) {
            return "no clip";
        }
        StringBuilder arms = new StringBuilder();
        for (HumanoidArm arm : HumanoidArm.values()) {
            if (handler.armPose(arm) != null) {
                arms.append(arms.length() == 0 ? "" : "+").append(arm.name().toLowerCase(Locale.ROOT));
            }
        }
        return String.format(Locale.ROOT, "%s %s at %.2fs on %s", handler.getCurrentClip().getName(),
                handler.isPlaying() ? "playing" : "blending out", handler.getCurrentTime(),
                arms.length() == 0 ? "no arm" : arms);
    }

    /** Draws a frame and describes what the stand-in renderers received. */
    public List<String> frame() {
        ItemInHandRenderer hands = game.m_91290_().m_234586_();
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        int before = hands.drawn.size();
        int entitiesBefore = game.m_91290_().drawn.size();
        game.render(0.0F, buffers);
        Stream<String> drawn = hands.drawn.subList(before, hands.drawn.size()).stream()
                .map(d -> (d.stack() == null ? "arm " : "item " + d.stack() + " in ") + d.arm().name().toLowerCase(Locale.ROOT)
                        + " at " + describe(d.pose()));
        Stream<String> entities = game.m_91290_().drawn.subList(entitiesBefore, game.m_91290_().drawn.size()).stream()
                .map(d -> "entity " + d.entity().getClass().getSimpleName() + " at " + describe(d.pose()));
        Stream<String> vertices = buffers.vertices.entrySet().stream()
                .map(e -> e.getValue().size() + " vertices in " + e.getKey());
        return Stream.of(drawn, entities, vertices).flatMap(s -> s).toList();
    }

    private static String describe(Matrix4f pose) {
        Vector3f t = pose.getTranslation(new Vector3f());
        Vector3f r = pose.getEulerAnglesXYZ(new Vector3f());
        return String.format(Locale.ROOT, "(%.2f, %.2f, %.2f) turned (%.0f, %.0f, %.0f) deg, scale %.2f",
                t.x, t.y, t.z, Math.toDegrees(r.x), Math.toDegrees(r.y), Math.toDegrees(r.z), pose.getScale(new Vector3f()).x);
    }
}
