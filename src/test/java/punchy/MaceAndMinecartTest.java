package punchy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import example.Example;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.ChestRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.vehicle.AbstractMinecart;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import punchy.client.render.MinecartInHandContext;

/** The mace pitch and the minecart drawn in hand, read back from the stand-in renderers. */
@ExtendWith(InGame.class)
class MaceAndMinecartTest {
    /** The X turn, in degrees, of the item drawn for the arm in the last frame. */
    private static float itemPitch(Example game, HumanoidArm arm) {
        game.frame();
        List<ItemInHandRenderer.Drawn> drawn = game.game.m_91290_().m_234586_().drawn;
        for (int i = drawn.size() - 1; i >= 0; i--) {
            if (drawn.get(i).stack() != null && drawn.get(i).arm() == arm) {
                return (float) Math.toDegrees(drawn.get(i).pose().getEulerAnglesXYZ(new Vector3f()).x);
            }
        }
        throw new AssertionError("no item drawn for " + arm);
    }

    @Test
    void theArmHoldingAMaceEasesToMinusFiftyDegreesOnALongFallAndBackAfter() throws Exception {
        Example game = Games.start();
        Item mace = BuiltInRegistries.f_257033_.register(new ResourceLocation("example", "mace"), new Item(new Item.Properties()));
        game.hold(InteractionHand.MAIN_HAND, new ItemStack(mace));
        game.hold(InteractionHand.OFF_HAND, new ItemStack(Items.STICK));
        game.fall(60);
        game.ticks(20);
        assertEquals(-50.0F, itemPitch(game, HumanoidArm.RIGHT), 0.5F);
        assertEquals(0.0F, itemPitch(game, HumanoidArm.LEFT), 1.0E-3F);

        game.ticks(60);
        assertTrue(game.player.m_20096_());
        assertEquals(0.0F, itemPitch(game, HumanoidArm.RIGHT), 1.0E-3F);

        // A short drop does not count as a long fall.
        game.fall(2);
        game.ticks(3);
        assertEquals(0.0F, itemPitch(game, HumanoidArm.RIGHT), 1.0E-3F);
    }

    @Test
    void aHeldMinecartIsDrawnAsItsEntityAndAChestCartsLidOpensWhileFalling() throws Exception {
        Example game = Games.start();
        game.hold(InteractionHand.MAIN_HAND, new ItemStack(Items.CHEST_MINECART));
        game.fall(60);
        ChestRenderer<?> chests = game.game.m_167982_().chests;
        EntityRenderDispatcher entities = game.game.m_91290_();
        for (int frame = 0; frame < 10; frame++) {
            game.tick();
            // The cart's own chest block is hidden; the chest block entity is drawn in its place.
            assertFalse(game.frame().stream().anyMatch(line -> line.contains("vertices in solid")));
            Thread.sleep(20);
        }
        AbstractMinecart cart = (AbstractMinecart) entities.drawn.get(entities.drawn.size() - 1).entity();
        assertEquals(AbstractMinecart.Type.CHEST, cart.getMinecartType());
        Matrix4f pose = entities.drawn.get(entities.drawn.size() - 1).pose();
        assertEquals(0.65F, pose.getScale(new Vector3f()).x, 1.0E-4F);
        assertTrue(chests.drawn.get(chests.drawn.size() - 1).openness() > 0.3F);
        assertFalse(MinecartInHandContext.isActive());
        assertTrue(game.game.m_91290_().m_234586_().drawn.stream().noneMatch(d -> d.stack() != null));

        // A TNT cart shows its block, lifted by the TNT offset (the off hand has not fallen, so no fall offset).
        game.ground();
        game.hold(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        game.hold(InteractionHand.OFF_HAND, new ItemStack(Items.TNT_MINECART));
        game.tick();
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        game.game.render(0.0F, buffers);
        float bottom = (float) buffers.vertices.get("solid").stream().mapToDouble(Vector3f::y).min().orElseThrow();
        // The hand's -0.52, then the cart's 0.65 and its contents' 0.75 scale of the block's -2/16 floor lifted by 1/16.
        assertEquals(-0.52F + 0.65F * 0.75F * (-0.125F + 0.0625F), bottom, 1.0E-5F);

        // After a change of world, the cart drawn belongs to the new level.
        game.game.joinWorld().setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.TNT_MINECART));
        game.frame();
        assertSame(game.game.f_91073_, entities.drawn.get(entities.drawn.size() - 1).entity().m_9236_());
    }

    @Test
    void aMinecartThatAPackGivesAModelGivesWay() throws Exception {
        Example game = Games.start("resourcepacks/pack/assets/minecraft/geo/item/minecart.geo.json", Games.GEO);
        game.hold(InteractionHand.MAIN_HAND, new ItemStack(Items.MINECART));
        List<String> frame = game.frame();
        assertTrue(frame.contains("48 vertices in entity_cutout_no_cull(minecraft:textures/item/minecart.png)"), frame::toString);
        assertTrue(game.game.m_91290_().drawn.isEmpty());
    }
}
