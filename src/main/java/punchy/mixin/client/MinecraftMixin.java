/*
 * Keeps a held use key from starting another use right after a consume animation, until the key
 * is let go, as ConsumeStateMachine's one-use gate asks.
 */
package punchy.mixin.client;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import punchy.client.state.ConsumeStateMachine;

@Mixin(Minecraft.class)
public abstract class MinecraftMixin {
   @Inject(method = "startUseItem", at = @At("HEAD"), cancellable = true)
   private void punchy$gateUseAfterConsume(CallbackInfo ci) {
      if (ConsumeStateMachine.isUseSuppressedAfterConsume()) {
         ci.cancel();
      }
   }
}
