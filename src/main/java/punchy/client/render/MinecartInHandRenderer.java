/*
 * Draws a vanilla minecart item held in first person as a real minecart entity instead of its item
 * model. tryRender first gives way to a pack-provided model. tryRenderBase then takes a cached
 * entity for each hand and copies the player's vertical speed onto it. For the length of the draw
 * it publishes that speed, a TNT offset and the type through MinecartInHandContext, then renders
 * the entity scaled and turned. Chest minecarts also get a chest block entity drawn inside them,
 * with its lid openness taken from per-hand lid physics state kept in the static maps.
 */
package punchy.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.EnumMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.AbstractMinecart;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MinecartItem;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import punchy.client.bedrockitems.PackItemModels;
import punchy.compat.EmfEtfCemCompat;
import punchy.mixin.client.accessor.MinecartItemAccessor;

/**
 * Renders vanilla minecart items as real entities in the first-person hand.
 */
public final class MinecartInHandRenderer {
    private MinecartInHandRenderer() {
    }

    /**
     * Returns true if this stack should be rendered as an in-hand minecart entity.
     */
    public static boolean isMinecartStack(ItemStack stack) {
        if (stack == null || stack.m_41619_()) {
            return false;
        }
        if (!(stack.m_41720_() instanceof MinecartItem)) {
            return false;
        }
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        // Only items registered under the minecraft namespace qualify; MinecartItem subclasses
        // from any other namespace keep their normal item rendering.
        return id != null && "minecraft".equals(id.m_135827_());
    }

    /**
     * Attempts to render the minecart as an entity in-hand.
     *
     * @return true if the entity renderer was used, false if caller should fall back to item model.
     */
    public static boolean tryRender(ItemStack stack, InteractionHand hand, PoseStack poseStack, MultiBufferSource buffer,
                                    int light) {
        // A stack claimed by PackItemModels returns false, so the caller draws the pack model
        // instead of the entity.
        if (PackItemModels.claims(stack, hand)) {
            return false;
        }
        return tryRenderBase(stack, hand, poseStack, buffer, light);
    }

    private static boolean tryRenderBase(ItemStack stack, InteractionHand hand, PoseStack matrices, MultiBufferSource buffer,
                                         int light) {
        // Repeats the item and namespace tests of isMinecartStack; any failure tells the caller to
        // fall back to the item model.
        if (!(stack.m_41720_() instanceof MinecartItem minecartItem)) {
            return false;
        }

        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(minecartItem);
        if (id == null || !"minecraft".equals(id.m_135827_())) {
            return false;
        }

        Minecraft mc = Minecraft.m_91087_();
        // Without a loaded level no entity can be built, so rendering falls back.
        if (mc == null || mc.f_91073_ == null) {
            return false;
        }

        MinecartItemAccessor accessor = (MinecartItemAccessor) minecartItem;
        AbstractMinecart.Type type = accessor.punchy$getType();

        // Each hand gets its own cache, so the main hand and the off hand never share an entity.
        MinecartCache cache = CACHE.computeIfAbsent(hand, h -> new MinecartCache());
        AbstractMinecart minecart = cache.resolve(minecartItem, stack, mc);
        if (minecart == null) {
            return false;
        }

        // The player's vertical speed goes onto the minecart's motion with the horizontal parts
        // zeroed; vy stays 0 when there is no player.
        double vy = 0.0;
        if (mc.f_91074_ != null) {
            vy = mc.f_91074_.m_20184_().f_82480_;
            minecart.m_20334_(0.0, vy, 0.0);
        }

        EntityRenderDispatcher dispatcher = mc.m_91290_();
        if (dispatcher == null) {
            return false;
        }

        float partialTicks = mc.m_91296_();
        float fallOffset = InHandFallPhysics.update(mc.f_91074_, hand) * 0.3f;
        // The fall offset is 30% of the InHandFallPhysics value, and TNT carts use 1.7 times that
        // plus 1/16: an offset of 0.1 gives 0.2325, while other types get 0.
        float tntOffset = isTntMinecart(minecartItem) ? (fallOffset * 1.7f) + 0.0625f : 0.0f;
        // push comes before try and pop sits in finally, so the context depth returns to its
        // earlier value even if rendering throws.
        MinecartInHandContext.push();
        try {
            MinecartInHandContext.setVy(vy);
            MinecartInHandContext.setTntOffset(tntOffset);
            MinecartInHandContext.setType(type);

            // All transforms stay inside this push/pop pair so the caller's pose is restored:
            // shift by the fall offset, scale to 0.65, then turn π radians about Y.
            matrices.m_85836_();
            if (fallOffset != 0.0f) {
                matrices.m_252880_(0.0f, fallOffset, 0.0f);
            }
            matrices.m_85841_(SCALE, SCALE, SCALE);
            matrices.m_252781_(Axis.f_252436_.m_252961_(ROT_Y));
            dispatcher.m_114384_(minecart, 0.0, 0.0, 0.0, minecart.m_146908_(), partialTicks, matrices, buffer, light);
            // The chest is drawn while the minecart's pose is still on the stack, so it inherits
            // the same offset, scale and turn before applying its own profile.
            if (type == AbstractMinecart.Type.CHEST) {
                renderChestInMinecart(hand, matrices, buffer, mc, light);
            }
            matrices.m_85849_();
        } finally {
            MinecartInHandContext.pop();
        }

        return true;
    }

    private static final class MinecartCache {
        private ItemStack lastStack;
        private AbstractMinecart minecart;

        AbstractMinecart resolve(MinecartItem item, ItemStack stack, Minecraft mc) {
            // Rebuilds only when there is no entity yet, it belongs to another level than the
            // client's, or the held item differs from the last one; a new stack of the same item
            // reuses the old entity, and a null result is retried on the next call.
            if (minecart == null || minecart.m_9236_() != mc.f_91073_ || lastStack == null
                    || lastStack.m_41720_() != stack.m_41720_()) {
                lastStack = stack;
                minecart = createMinecart(item, mc);
            }
            return minecart;
        }
    }

    private static AbstractMinecart createMinecart(MinecartItem item, Minecraft mc) {
        if (item == null || mc == null || mc.f_91073_ == null) {
            return null;
        }

        MinecartItemAccessor accessor = (MinecartItemAccessor) item;
        AbstractMinecart.Type type = accessor.punchy$getType();
        EntityType<? extends AbstractMinecart> entityType = resolveEntityType(type);
        if (entityType == null) {
            return null;
        }

        // A fresh entity is created in the client level; this code only draws it and never adds it
        // to the level.
        AbstractMinecart minecart = entityType.m_20615_(mc.f_91073_);
        if (minecart != null) {
            minecart.m_6034_(0.0, 0.0, 0.0);
            minecart.m_146922_(180.0f);
        }
        return minecart;
    }

    private static boolean isTntMinecart(MinecartItem item) {
        if (item == null) {
            return false;
        }
        MinecartItemAccessor accessor = (MinecartItemAccessor) item;
        return accessor.punchy$getType() == AbstractMinecart.Type.TNT;
    }

    private static EntityType<? extends AbstractMinecart> resolveEntityType(AbstractMinecart.Type type) {
        // A null type falls back to the plain rideable minecart entity.
        if (type == null) {
            return EntityType.f_20469_;
        }
        return switch (type) {
            case CHEST -> EntityType.f_20470_;
            case FURNACE -> EntityType.f_20472_;
            case TNT -> EntityType.f_20475_;
            case SPAWNER -> EntityType.f_20474_;
            case HOPPER -> EntityType.f_20473_;
            case COMMAND_BLOCK -> EntityType.f_20471_;
            case RIDEABLE -> EntityType.f_20469_;
        };
    }

    private static void renderChestInMinecart(InteractionHand hand, PoseStack matrices, MultiBufferSource buffer, Minecraft mc, int light) {
        if (mc == null || mc.f_91073_ == null) {
            return;
        }
        BlockEntityRenderDispatcher dispatcher = mc.m_167982_();
        if (dispatcher == null) {
            return;
        }

        // Standalone chest block entity whose lid openness is driven by the in-hand lid physics.
        BlockState state = Blocks.f_50087_.m_49966_();
        // A new block entity at the origin is built on every call and given the client level
        // before its renderer is looked up.
        PunchyChestBlockEntity blockEntity = new PunchyChestBlockEntity(BlockPos.f_121853_, state);
        blockEntity.m_142339_(mc.f_91073_);
        BlockEntityRenderer<PunchyChestBlockEntity> renderer = dispatcher.m_112265_(blockEntity);
        if (renderer == null) {
            return;
        }

        ChestProxyTuning.Profile profile = ChestProxyTuning.get(ChestProxyTuning.Kind.MINECART);
        if (profile == null) {
            return;
        }

        // When compatibility code turns proxy physics off, the lid stays at 0; otherwise the
        // per-hand openness in CHEST_LID_OPEN is updated toward a target derived from the player's
        // fall.
        boolean disablePhysics = EmfEtfCemCompat.disableProxyPhysics(EmfEtfCemCompat.ProxyPhysicsTarget.CHEST);
        float open = 0.0f;
        if (!disablePhysics) {
            float target = InHandLidPhysics.computeFallTarget(mc.f_91074_);
            open = InHandLidPhysics.updateLid(CHEST_LID_OPEN, CHEST_LID_LAST_UPDATE, hand, target);
        }
        blockEntity.setOpen(open);

        matrices.m_85836_();
        // The order is translate, rotate X, Y, Z in degrees, then scale, all taken from the
        // MINECART tuning profile.
        matrices.m_252880_(profile.offX, profile.offY, profile.offZ);
        matrices.m_252781_(Axis.f_252529_.m_252977_(profile.rotX));
        matrices.m_252781_(Axis.f_252436_.m_252977_(profile.rotY));
        matrices.m_252781_(Axis.f_252403_.m_252977_(profile.rotZ));
        matrices.m_85841_(profile.scale, profile.scale, profile.scale);
        renderer.m_6922_(blockEntity, 0.0f, matrices, buffer, light, OverlayTexture.f_118083_);
        matrices.m_85849_();
    }

    private static final class PunchyChestBlockEntity extends ChestBlockEntity {
        private float open;

        private PunchyChestBlockEntity(BlockPos pos, BlockState state) {
            super(pos, state);
        }

        private void setOpen(float open) {
            this.open = open;
        }

        /**
         * Returns the stored openness whatever the partial tick, so the chest renderer draws the
         * lid exactly where the lid physics left it.
         */
        @Override
        public float m_6683_(float partialTick) {
            return open;
        }
    }

    /**
     * All three maps are keyed by hand: CACHE holds the reused entities, and the other two hold
     * lid openness and last-update values passed to InHandLidPhysics.
     */
    private static final EnumMap<InteractionHand, MinecartCache> CACHE = new EnumMap<>(InteractionHand.class);
    private static final EnumMap<InteractionHand, Float> CHEST_LID_OPEN = new EnumMap<>(InteractionHand.class);
    private static final EnumMap<InteractionHand, Long> CHEST_LID_LAST_UPDATE = new EnumMap<>(InteractionHand.class);
    private static final float SCALE = 0.65f;
    /**
     * π radians, which is a half turn about Y.
     */
    private static final float ROT_Y = (float) Math.PI;
}
