/*
 * Checks that pack item models claim the right stacks and draw them with a geo model, an emissive
 * layer and a texture, with the lid moved by fall physics. It also checks how physics specs are
 * read from JSON. flaskGame writes two pack definitions and the shared geo model into a fresh
 * game, plus any extra config pairs. frame renders one frame into a new buffer source whose
 * vertices are keyed by render type.
 */
package punchy.client.bedrockitems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

import java.util.List;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import example.Example;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.renderer.texture.SimpleTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import punchy.Games;
import punchy.InGame;

@ExtendWith(InGame.class)
class PackModelTest {
    /**
     * Render-type keys the buffer source uses for the flask body and its emissive overlay.
     */
    private static final String BODY = "entity_cutout_no_cull(example:textures/item/flask.png)";
    private static final String GLOW = "punchy_emissive_overlay(example:textures/item/flask_glow.png)";

    private static Example flaskGame(String... config) throws Exception {
        // The flask definition matches healing potions and gives the lid bone lid physics with a
        // fall sound; the named definition matches a potion named Flask and keeps drawing it in
        // use.
        List<String> files = new java.util.ArrayList<>(List.of(
                "resourcepacks/pack/assets/example/bedrock_items/flask.json", "{\"item\": \"minecraft:potion\", \"model\": "
                        + "\"example:flask\", \"texture\": \"example:textures/item/flask.png\", \"emissive\": "
                        + "\"example:textures/item/flask_glow.png\", \"potion\": \"minecraft:healing\", \"physics\": {\"lid\": {\"type\": \"lid\", \"sounds\": "
                        + "{\"fall\": \"minecraft:block.chest.open\"}}}}",
                "resourcepacks/pack/assets/example/bedrock_items/named.json", "{\"item\": \"minecraft:potion\", \"model\": "
                        + "\"example:flask\", \"texture\": \"example:textures/item/flask.png\", \"custom_name\": \"Flask\", \"in_use\": true}",
                "resourcepacks/pack/assets/example/geo/flask.geo.json", Games.GEO));
        // Extra pairs go after the pack files, in the same path-then-text form Games.start takes.
        files.addAll(List.of(config));
        return Games.start(files.toArray(String[]::new));
    }

    private static ItemStack healing() {
        ItemStack potion = new ItemStack(Items.POTION);
        // Sets the Potion tag that the flask definition's potion field matches.
        potion.m_41784_().putString("Potion", "minecraft:healing");
        return potion;
    }

    private static MultiBufferSource.BufferSource frame(Example game) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        game.game.render(0.0F, buffers);
        return buffers;
    }

    @Test
    void aClaimedStackIsDrawnWithItsGeoModelEmissiveLayerPlainTextureAndFallingLid() throws Exception {
        Example game = flaskGame();
        game.hold(InteractionHand.MAIN_HAND, healing());
        MultiBufferSource.BufferSource still = frame(game);
        // GEO has two one-cube bones, so 2 cubes × 6 faces × 4 corners = 48 vertices, drawn once
        // in the body layer and once in the glow layer.
        assertEquals(48, still.vertices.get(BODY).size());
        assertEquals(48, still.vertices.get(GLOW).size());
        // The texture loads as a SimpleTexture, and the drawn list of m_234586_ stays empty, so no
        // stack went through the hand renderer.
        assertInstanceOf(SimpleTexture.class, game.game.m_91097_().m_174786_(new ResourceLocation("example:textures/item/flask.png"), null));
        assertTrue(game.game.m_91290_().m_234586_().drawn.isEmpty());

        game.fall(60);
        MultiBufferSource.BufferSource falling = null;
        // Eight ticks, each followed by a 20 ms sleep and a fresh frame; only the last frame is
        // kept.
        for (int i = 0; i < 8; i++) {
            game.tick();
            Thread.sleep(20);
            falling = frame(game);
        }
        List<Vector3f> before = still.vertices.get(BODY);
        List<Vector3f> after = falling.vertices.get(BODY);
        // The first 24 vertices belong to the body cube and stay put; the last 24 belong to the
        // lid, which the fall has moved.
        assertEquals(before.subList(0, 24), after.subList(0, 24));
        assertNotEquals(before.subList(24, 48), after.subList(24, 48));
        // The lid's fall sound plays once, at the default pitch.
        SimpleSoundInstance sound = (SimpleSoundInstance) game.game.m_91106_().played.get(0);
        assertEquals(List.of(new ResourceLocation("block.chest.open"), 1.5F), List.of(sound.getLocation(), sound.getPitch()));
        // A single played entry after eight falling ticks shows the sound fired once rather than
        // every tick.
        assertEquals(1, game.game.m_91106_().played.size());
    }

    @Test
    void claimsFollowTheSwitchTheConditionsTheCustomNameAndUse() throws Exception {
        Example game = flaskGame();
        ItemStack plain = new ItemStack(Items.POTION);
        ItemStack renamed = healing().m_41714_(Component.m_237113_("Tonic"));
        ItemStack flask = new ItemStack(Items.POTION).m_41714_(Component.m_237113_("Flask"));
        // A healing potion matches; a plain potion lacks the tag; a healing potion renamed Tonic
        // is refused; any potion named Flask matches the named definition.
        assertTrue(PackItemModels.claims(healing(), InteractionHand.MAIN_HAND));
        assertFalse(PackItemModels.claims(plain, InteractionHand.MAIN_HAND));
        assertFalse(PackItemModels.claims(renamed, InteractionHand.MAIN_HAND));
        assertTrue(PackItemModels.claims(flask, InteractionHand.MAIN_HAND));

        // While drunk, only a definition drawn in use keeps the stack.
        game.hold(InteractionHand.MAIN_HAND, healing());
        game.use();
        game.tick();
        // While drinking, the held stack loses its claim in the main hand, yet a healing potion
        // checked for the off hand is still claimed.
        assertFalse(PackItemModels.claims(game.player.m_21205_(), InteractionHand.MAIN_HAND));
        assertTrue(PackItemModels.claims(healing(), InteractionHand.OFF_HAND));
        game.release();
        game.tick();
        game.hold(InteractionHand.MAIN_HAND, flask);
        game.use();
        game.tick();
        // The Flask stack keeps its claim while used because its definition sets in_use.
        assertTrue(PackItemModels.claims(flask, InteractionHand.MAIN_HAND));

        Example off = flaskGame("config/punchy.json", "{\"disable_resource_pack_model_parts\": true}");
        // With disable_resource_pack_model_parts set, even the healing potion is refused, checked
        // here through the player-and-arm overload.
        assertFalse(PackItemModels.claims(healing(), off.player, net.minecraft.world.entity.HumanoidArm.RIGHT));
    }

    @Test
    void physicsSpecsReadAliasesInferTheModeAndClamp() {
        // Java null, JSON null and an unknown string all give null; the padded string Piston maps
        // to the SLIDE defaults.
        assertNull(BoneFallPhysics.Spec.fromJson(null));
        assertNull(BoneFallPhysics.Spec.fromJson(JsonNull.INSTANCE));
        assertNull(BoneFallPhysics.Spec.fromJson(JsonParser.parseString("\"wobbly\"")));
        assertEquals(BoneFallPhysics.Spec.defaults(BoneFallPhysics.Mode.SLIDE), BoneFallPhysics.Spec.fromJson(JsonParser.parseString("\" Piston \"")));

        // An object with only height is read as SLIDE, with 3 stored in offY.
        BoneFallPhysics.Spec slide = BoneFallPhysics.Spec.fromJson(JsonParser.parseString("{\"height\": 3}"));
        assertEquals(BoneFallPhysics.Mode.SLIDE, slide.mode());
        assertEquals(List.of(0.0F, 3.0F, 0.0F), List.of(slide.offX(), slide.offY(), slide.offZ()));

        BoneFallPhysics.Spec hinge = BoneFallPhysics.Spec.fromJson(JsonParser.parseString(
                "{\"kind\": [1], \"angle\": [10, 20], \"height\": 3, \"open_speed\": null, \"rise_speed\": 1000,"
                        + " \"damping\": -1, \"max_open\": \"lots\", \"fall_speed_max\": 0, \"slam\": 50, \"impact\": 90}"));
        // The angle makes this HINGE; with two angle entries, the missing Z rotation is 0.
        assertEquals(BoneFallPhysics.Mode.HINGE, hinge.mode());
        assertEquals(List.of(10.0F, 20.0F, 0.0F), List.of(hinge.rotX(), hinge.rotY(), hinge.rotZ()));
        // rise_speed 1000 reads as openSpeed 400, damping -1 as 0.05, the string max_open as 1.0
        // and fall_speed_max 0 as 0.01, while slam 50 passes through and the absent sounds give
        // null.
        assertEquals(400.0F, hinge.openSpeed());
        assertEquals(0.05F, hinge.openDamping());
        assertEquals(1.0F, hinge.maxOpen());
        assertEquals(0.01F, hinge.fallSpeedMax());
        assertEquals(50.0F, hinge.slamStrength());
        assertNull(hinge.sounds());
    }
}
