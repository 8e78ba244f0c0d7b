/*
 * The mod class Forge constructs. On the client it starts PunchyClient and hands it the client
 * tick.
 */
package punchy;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

import punchy.client.PunchyClient;

@Mod(Punchy.MOD_ID)
public final class Punchy {
    public static final String MOD_ID = "punchy";

    public Punchy() {
        if (FMLEnvironment.dist == Dist.CLIENT) {
            PunchyClient client = PunchyClient.start();
            MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, TickEvent.ClientTickEvent.class,
                    client::onClientTick);
        }
    }
}
