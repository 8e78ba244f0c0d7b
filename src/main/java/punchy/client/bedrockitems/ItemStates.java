/*
 * Turns item stack data into registry id strings for render selection: the stack's potion, the
 * effects in its "Effects" tag and the items in its "ChargedProjectiles" tag. Each method reads
 * the given stack on its own and keeps no state.
 */
package punchy.client.bedrockitems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;

/** Reads render-relevant state (potion, stew effects, loaded projectiles) from item stacks as registry ids. */
final class ItemStates {
    private ItemStates() {}

    static String potion(ItemStack stack) {
        Potion potion = PotionUtils.m_43579_(stack);
        // No potion, or Potions.f_43598_, gives null so callers can tell "no potion" from an id.
        return potion == null || potion == Potions.f_43598_ ? null
                : String.valueOf(BuiltInRegistries.f_256980_.m_7981_(potion));
    }

    static List<String> stewEffects(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // 9 and 10 are the NBT type ids for list and compound. A missing tag, or one of another
        // type, gives an empty immutable list.
        if (tag == null || !tag.m_128425_("Effects", 9)) return List.of();
        List<String> out = new ArrayList<>();
        ListTag effects = tag.m_128437_("Effects", 10);
        for (int i = 0; i < effects.size(); ++i) {
            // Entries whose EffectId resolves to no effect are skipped, so the result can be
            // shorter than the tag list; duplicates are kept.
            MobEffect effect = MobEffect.m_19453_(effects.m_128728_(i).m_128451_("EffectId"));
            if (effect != null) out.add(String.valueOf(BuiltInRegistries.f_256974_.m_7981_(effect)));
        }
        return out;
    }

    static List<String> chargedProjectiles(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128425_("ChargedProjectiles", 9)) return List.of();
        ListTag projectiles = tag.m_128437_("ChargedProjectiles", 10);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < projectiles.size(); ++i) {
            ItemStack projectile = ItemStack.m_41712_(projectiles.m_128728_(i));
            // Stacks for which m_41619_() is true are left out of the result.
            if (!projectile.m_41619_()) {
                out.add(String.valueOf(BuiltInRegistries.f_257033_.m_7981_(projectile.m_41720_())));
            }
        }
        return out;
    }
}
