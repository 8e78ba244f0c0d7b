package punchy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import example.Example;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import punchy.client.api.ArmLooks;

/** The vanilla arm drawn under a clip's arm matrix, and the Skin Layers 3D sleeves drawn over it. */
@ExtendWith(InGame.class)
class ArmAndSleeveTest {
    static final String SKIN = "entity_translucent(minecraft:textures/entity/player/wide/steve.png)";

    /** A player eating bread with a clip that keeps the arm at rest, after one tick. */
    static Example eatingAtRest() throws Exception {
        Example game = Games.start(
                "config/punchy-tuning.json", "{\"minecraft:bread\": {\"custom_animations\": [{\"type\": \"use_eat\", \"animation\": \"still\"}]}}",
                "config/punchy/animations/still.json", "{\"length\": 1, \"hold_on_last_frame\": true, \"arms\": {\"use\": [{\"time\": 0}]}}");
        game.hold(InteractionHand.MAIN_HAND, new ItemStack(Items.BREAD));
        game.use();
        game.tick();
        return game;
    }

    @Test
    void theArmIsDrawnThroughTheInvokerWithTheClipsMatrixAndItsSleeveAfter() throws Exception {
        Example game = eatingAtRest();
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        game.game.render(0.0F, buffers);
        // A clip at rest hands vanilla's arm code exactly the pose vanilla would: the hand's own.
        ItemInHandRenderer.Drawn arm = game.game.m_91290_().m_234586_().drawn.stream()
                .filter(drawn -> drawn.stack() == null).findFirst().orElseThrow();
        assertTrue(arm.pose().equals(new Matrix4f(), 1.0E-4F), arm.pose()::toString);
        // Skin Layers 3D's sleeve mesh: two boxes of eight corners.
        assertEquals(16, buffers.vertices.get(SKIN).size());
    }

    @Test
    void sleeveMeshesAreInjectedPerSideAndClearedFirst() throws Exception {
        Example game = Games.start();
        game.water();
        game.ticks(45);
        game.ground();
        game.tick();
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        game.game.render(0.0F, buffers);
        assertEquals(32, buffers.vertices.get(SKIN).size());

        // Another mod takes the skin off the left arm: its mesh is cleared and its plain sleeve drawn.
        ArmLooks.register((player, left) -> left ? Boolean.FALSE : null);
        buffers = new MultiBufferSource.BufferSource();
        game.game.render(0.0F, buffers);
        assertEquals(16 + 8, buffers.vertices.get(SKIN).size());
    }
}
