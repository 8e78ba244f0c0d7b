/*
 * Stand-in for Sword Blocking Mechanics' SwordBlockingHandler, not the product: using a sword
 * raises it to block until the use stops.
 */
package fuzs.swordblockingmechanics.handler;

import fuzs.puzzleslib.api.event.v1.core.EventResult;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class SwordBlockingHandler {
    private SwordBlockingHandler() {
    }

    public static boolean isSword(ItemStack stack) {
        return !stack.m_41619_() && BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).m_135815_().endsWith("_sword");
    }

    public static EventResult onUseItem(Player player, Level level, InteractionHand hand) {
        if (!isSword(player.m_21120_(hand))) {
            return EventResult.PASS;
        }
        player.startUsingItem(hand);
        return EventResult.INTERRUPT;
    }

    public static EventResult onUseItemStop(LivingEntity entity, ItemStack stack, int remainingUseDuration) {
        entity.stopUsingItem();
        return EventResult.PASS;
    }
}
