/*
 * Stand-in for Minecraft 1.20.1's PlayerModel, not the product: the two sleeve layers.
 */
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> {
    public final ModelPart f_103374_ = new ModelPart(new float[]{-1.0F, -2.0F, -2.0F}, new float[]{4.0F, 12.0F, 4.0F});
    public final ModelPart f_103375_ = new ModelPart(new float[]{-3.0F, -2.0F, -2.0F}, new float[]{4.0F, 12.0F, 4.0F});
}
