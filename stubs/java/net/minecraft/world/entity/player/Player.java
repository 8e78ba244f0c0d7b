/*
 * Stand-in for Minecraft 1.20.1's Player, not the product: a right main arm, abilities, an inventory, and
 * the ammunition a bow or crossbow would shoot.
 */
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Abilities abilities = new Abilities();
    private final List<ItemStack> inventory = new ArrayList<>();

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public Abilities m_150110_() {
        return abilities;
    }

    @Override
    public HumanoidArm m_5737_() {
        return HumanoidArm.RIGHT;
    }

    /** The stacks carried besides the two hands. */
    public List<ItemStack> inventory() {
        return inventory;
    }

    /** An arrow held in a hand, else one in the inventory, else one conjured in creative; else none. */
    public ItemStack m_6298_(ItemStack weapon) {
        if (!(weapon.m_41720_() instanceof BowItem) && !(weapon.m_41720_() instanceof CrossbowItem)) {
            return ItemStack.f_41583_;
        }
        List<ItemStack> candidates = new ArrayList<>(List.of(m_21120_(InteractionHand.OFF_HAND), m_21120_(InteractionHand.MAIN_HAND)));
        candidates.addAll(inventory);
        for (ItemStack stack : candidates) {
            if (!stack.m_41619_() && stack.m_41720_() instanceof ArrowItem) {
                return stack;
            }
        }
        return abilities.f_35937_ ? new ItemStack(Items.ARROW) : ItemStack.f_41583_;
    }
}
