/*
 * Stand-in for Minecraft 1.20.1's BlockEntityRenderDispatcher, not the product: the renderer of a
 * block entity; only chests have one.
 */
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

public class BlockEntityRenderDispatcher {
    public final ChestRenderer<ChestBlockEntity> chests = new ChestRenderer<>();

    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> m_112265_(E blockEntity) {
        return blockEntity instanceof ChestBlockEntity ? (BlockEntityRenderer<E>) chests : null;
    }
}
