/*
 * Stand-in for Minecraft 1.20.1's LivingEntity, not the product: the two hands and item use. A
 * use counts down once per tick; when it runs out the item is finished (a food or drink is one
 * fewer), and it stops early when the hand's item changes.
 */
package net.minecraft.world.entity;

import java.util.EnumMap;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final EnumMap<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.f_41583_);
    }

    public ItemStack m_21205_() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    public ItemStack m_21206_() {
        return m_21120_(InteractionHand.OFF_HAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
    }

    public boolean m_6117_() {
        return !useItem.m_41619_();
    }

    public ItemStack m_21211_() {
        return useItem;
    }

    public int m_21212_() {
        return useItemRemaining;
    }

    public InteractionHand m_7655_() {
        return usedHand;
    }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41619_() && !m_6117_()) {
            useItem = stack;
            useItemRemaining = stack.m_41779_();
            usedHand = hand;
        }
    }

    public void stopUsingItem() {
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
    }

    protected void updateUsingItem() {
        if (!m_6117_()) {
            return;
        }
        if (m_21120_(usedHand) != useItem) {
            stopUsingItem();
        } else if (--useItemRemaining <= 0) {
            useItem.finishUsing();
            stopUsingItem();
        }
    }

    public boolean m_21255_() {
        return false;
    }

    public abstract HumanoidArm m_5737_();
}
