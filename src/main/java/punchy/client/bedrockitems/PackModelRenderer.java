/*
 * Draws a stack that PackItemModels claims with its resource-pack geo model: the definition's
 * model and textures, or for a stack claimed through the geo registry the texture named like its
 * model. Textures are kept plain, an emissive texture is drawn again at full brightness, and bones
 * the definition names in its physics block are moved by BoneFallPhysics. Geo units are pixels.
 */
package punchy.client.bedrockitems;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

import punchy.client.model.ResourcePackGeoRegistry;
import punchy.client.modelparts.ModelPartsSystem;

/**
 * Draws a held stack from a pack geo model. draw returns false without touching the pose stack
 * when no model is found, so the caller can draw the vanilla item instead. Otherwise it works out
 * the model and texture, then computes each bone's local transform once. Each bone's pose is the
 * root matrix times its chain of ancestors' local transforms. Every cube is sent as six quads to
 * the base buffer, and sent again at FULL_BRIGHT when an emissive overlay exists. The pose stack
 * is pushed and scaled to pixel units for the cubes, then popped before returning true.
 */
public final class PackModelRenderer {
    /**
     * emit splits this value into 0xF0 for the low 16 bits and 0xF0 for the high 16 bits of the
     * light pair.
     */
    private static final int FULL_BRIGHT = 0xF000F0;
    /**
     * Caps how far chain follows parent names. A model whose parents form a loop therefore stops
     * after 64 steps instead of recursing without end.
     */
    private static final int MAX_BONE_DEPTH = 64;
    /**
     * Box UV faces: four corners (bits 1, 2 and 4 pick the far x, y and z), the normal, then where
     * the face starts on the texture: u as so many depths and widths of the cube, then v the same.
     */
    private static final int[][] FACES = {
            {3, 2, 0, 1, 0, 0, -1, 1, 0, 1, 0},
            {6, 7, 5, 4, 0, 0, 1, 2, 1, 1, 0},
            {7, 3, 1, 5, 1, 0, 0, 0, 0, 1, 0},
            {2, 6, 4, 0, -1, 0, 0, 1, 1, 1, 0},
            {2, 3, 7, 6, 0, 1, 0, 1, 0, 0, 0},
            {4, 5, 1, 0, 0, -1, 0, 1, 1, 0, 0},
    };

    private PackModelRenderer() {
    }

    public static boolean draw(ItemStack stack, InteractionHand hand, PoseStack poseStack, MultiBufferSource buffers, int light) {
        Minecraft client = Minecraft.m_91087_();
        BedrockItemSystem items = BedrockItemSystem.get();
        // A blocked renamed stack gets no definition, so it falls back to the geo registry, which
        // looks up the item id alone.
        BedrockItemSystem.Definition definition = items == null || items.isBlockedByCustomName(stack)
                ? null : items.resolveDefinition(stack);
        ResourceLocation modelId = definition != null ? definition.model()
                : ResourcePackGeoRegistry.getModelForTarget(stack, client == null ? null : client.f_91074_);
        ModelPartsSystem parts = modelId == null ? null : ModelPartsSystem.get();
        ModelPartsSystem.ItemModel model = parts == null ? null : parts.getItemModel(modelId);
        // Returning here, before the push, leaves the pose stack and buffers unused.
        if (model == null) {
            return false;
        }
        ResourceLocation texture = definition != null && definition.texture() != null ? definition.texture()
                : new ResourceLocation(modelId.m_135827_(), "textures/" + modelId.m_135815_() + ".png");
        PlainTextures.keep(texture);
        VertexConsumer base = buffers.m_6299_(RenderType.m_110458_(texture));
        VertexConsumer glow = null;
        if (definition != null && definition.emissive() != null) {
            PlainTextures.keep(definition.emissive());
            RenderType overlay = EmissiveOverlays.overlay(definition.emissive(), definition.blur());
            // When no overlay is available, glow stays null and the second pass is skipped.
            glow = overlay == null ? null : buffers.m_6299_(overlay);
        }

        Map<String, ModelPartsSystem.Bone> bones = new HashMap<>();
        Map<String, Matrix4f> local = new HashMap<>();
        // If two bones share a name, the later one replaces the earlier in both maps, and children
        // attach to it.
        for (ModelPartsSystem.Bone bone : model.bones()) {
            bones.put(bone.name(), bone);
            local.put(bone.name(), localTransform(bone, definition, modelId, hand));
        }
        poseStack.m_85836_();
        // Geo sizes are in pixels, so this scale makes a 16-pixel cube one block unit wide.
        poseStack.m_85841_(1.0F / 16.0F, 1.0F / 16.0F, 1.0F / 16.0F);
        // The matrices are copied after scaling, so they stay fixed while the loop runs.
        Matrix4f root = new Matrix4f(poseStack.m_85850_().m_252922_());
        Matrix3f normal = new Matrix3f(poseStack.m_85850_().m_252943_());
        for (ModelPartsSystem.Bone bone : model.bones()) {
            // Multiplies root-first through the ancestors. Each bone's chain is worked out again
            // from its local transforms, with nothing cached between bones.
            Matrix4f pose = new Matrix4f(root).mul(chain(bone, bones, local, 0));
            for (ModelPartsSystem.Cube cube : bone.cubes()) {
                emit(base, pose, normal, cube, model, light);
                if (glow != null) {
                    // The glow pass sends the same quads again, lit at FULL_BRIGHT whatever the
                    // world light.
                    emit(glow, pose, normal, cube, model, FULL_BRIGHT);
                }
            }
        }
        poseStack.m_85849_();
        return true;
    }

    /** Turns about the pivot by the bone's rotation, after the fall physics where the bone has some. */
    private static Matrix4f localTransform(ModelPartsSystem.Bone bone, BedrockItemSystem.Definition definition,
                                           ResourceLocation modelId, InteractionHand hand) {
        float[] pivot = bone.pivot();
        float[] rotation = bone.rotation();
        Matrix4f transform = new Matrix4f().translate(pivot[0], pivot[1], pivot[2]);
        // The state key joins model and bone, as in "ns:item/sword/blade", so each bone of each
        // model has its own physics. A null result leaves only the static rotation.
        Matrix4f physics = definition == null ? null
                : BoneFallPhysics.sample(definition.physics().get(bone.name()), modelId + "/" + bone.name(), hand);
        if (physics != null) {
            transform.mul(physics);
        }
        // Applied to a point, this translates by minus the pivot, rotates X then Y then Z, applies
        // physics and translates back. With pivot (0,8,0) and rotation (0,0,90), point (0,16,0)
        // becomes (0,8,0), then (-8,0,0), and ends at (-8,8,0).
        return transform.rotateZ((float) Math.toRadians(rotation[2]))
                .rotateY((float) Math.toRadians(rotation[1]))
                .rotateX((float) Math.toRadians(rotation[0]))
                .translate(-pivot[0], -pivot[1], -pivot[2]);
    }

    private static Matrix4f chain(ModelPartsSystem.Bone bone, Map<String, ModelPartsSystem.Bone> bones,
                                  Map<String, Matrix4f> local, int depth) {
        // A parent name that is missing from the model counts as no parent, so that bone is drawn
        // as a root.
        ModelPartsSystem.Bone parent = bone.parent() == null ? null : bones.get(bone.parent());
        Matrix4f own = local.get(bone.name());
        return parent == null || depth >= MAX_BONE_DEPTH
                ? new Matrix4f(own) : chain(parent, bones, local, depth + 1).mul(own);
    }

    private static void emit(VertexConsumer consumer, Matrix4f pose, Matrix3f normal, ModelPartsSystem.Cube cube,
                             ModelPartsSystem.ItemModel model, int light) {
        float[] o = cube.origin();
        float[] s = cube.size();
        float w = s[0];
        float h = s[1];
        float d = s[2];
        for (int[] face : FACES) {
            Vector3f n = normal.transform(new Vector3f(face[4], face[5], face[6]));
            // For the first face of a 4×6×2 cube at uv (0,0): u0 = 0+1·2+0·4 = 2 and v0 =
            // 0+1·2+0·4 = 2. That face is neither side nor flat, so u1 = 2+4 = 6 and v1 = 2+6 = 8.
            float u0 = cube.uv()[0] + face[7] * d + face[8] * w;
            float v0 = cube.uv()[1] + face[9] * d + face[10] * w;
            // Faces along x span the depth horizontally, and faces along y span the depth
            // vertically. Every other span uses width and height.
            boolean side = face[4] != 0;
            boolean flat = face[5] != 0;
            float u1 = u0 + (side ? d : w);
            float v1 = v0 + (flat ? d : h);
            for (int corner = 0; corner < 4; corner++) {
                int bits = face[corner];
                // The corner bits pick the far edge, so bits 3 gives (o[0]+w, o[1]+h, o[2]).
                Vector4f position = pose.transform(new Vector4f(
                        o[0] + ((bits & 1) != 0 ? w : 0.0F),
                        o[1] + ((bits & 2) != 0 ? h : 0.0F),
                        o[2] + ((bits & 4) != 0 ? d : 0.0F),
                        1.0F));
                // Corners 0 and 3 take u0 and corners 1 and 2 take u1. Corners 0 and 1 take v0 and
                // corners 2 and 3 take v1.
                float u = corner == 1 || corner == 2 ? u1 : u0;
                float v = corner >= 2 ? v1 : v0;
                // Pixel UVs are divided by the model's texture size. A 64-wide texture maps u 6 to
                // 0.09375.
                consumer.m_5483_(position.x(), position.y(), position.z())
                        .m_6122_(255, 255, 255, 255)
                        .m_7421_(u / model.textureWidth(), v / model.textureHeight())
                        .m_7122_(0, 10)
                        .m_7120_(light & 0xFFFF, light >> 16 & 0xFFFF)
                        .m_5601_(n.x(), n.y(), n.z());
                consumer.m_5752_();
            }
        }
    }
}
