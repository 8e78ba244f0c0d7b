/*
 * Stand-in for Minecraft 1.20.1's ItemStack, not the product: an item, a count and a tag, which
 * holds the custom name under display/Name.
 */
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * Unlike the game, a custom name is stored and read as a plain string, not JSON text, and a stack
 * without one shows its registry id, not a translated name.
 */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.AIR : item;
    }

    public boolean m_41619_() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    public UseAnim m_41780_() {
        return m_41720_().getUseAnimation(this);
    }

    public int m_41779_() {
        return m_41720_().getUseDuration(this);
    }

    /** Finishing a use: a food or drink is one fewer. */
    public void finishUsing() {
        UseAnim anim = m_41780_();
        if (anim == UseAnim.EAT || anim == UseAnim.DRINK) {
            count--;
        }
    }

    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    public boolean m_204117_(TagKey<Item> tagKey) {
        return BuiltInRegistries.f_257033_.isIn(tagKey, m_41720_());
    }

    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (!a.m_150930_(b.m_41720_())) {
            return false;
        }
        return a.m_41619_() && b.m_41619_() || Objects.equals(a.tag, b.tag);
    }

    /** The stack an "id" and "Count" tag describe. */
    public static ItemStack m_41712_(CompoundTag tag) {
        // The "tag" entry is not read here, and a missing Count gives 1 where the game reads 0, an
        // empty stack.
        Item item = BuiltInRegistries.f_257033_.get(new ResourceLocation(tag.getString("id")));
        return item == null ? f_41583_ : new ItemStack(item, tag.m_128425_("Count", 3) ? tag.m_128451_("Count") : 1);
    }

    public boolean m_41788_() {
        return tag != null && tag.getCompound("display").m_128425_("Name", 8);
    }

    public Component m_41786_() {
        if (m_41788_()) {
            return Component.m_237113_(tag.getCompound("display").getString("Name"));
        }
        return Component.m_237113_(String.valueOf(BuiltInRegistries.f_257033_.m_7981_(m_41720_())));
    }

    public ItemStack m_41714_(Component name) {
        CompoundTag display = m_41784_().getCompound("display");
        display.putString("Name", name.getString());
        tag.put("display", display);
        return this;
    }

    @Override
    public String toString() {
        return m_41613_() + " " + BuiltInRegistries.f_257033_.m_7981_(m_41720_()) + (tag == null ? "" : " " + tag);
    }
}
