/*
 * The client side of the mod: reads the config, loads the animations and, once per client tick,
 * ticks the state machines, the mace physics and the equip cycle, then runs the animation starts
 * they asked for and advances the shared pose by one tick.
 */
package punchy.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.event.TickEvent;

import punchy.client.animation.AnimationIntentCoordinator;
import punchy.client.animation.PunchyAnimationManager;
import punchy.client.render.MacePhysics;
import punchy.client.state.BowStateMachine;
import punchy.client.state.ConsumeStateMachine;
import punchy.client.state.DryOutStateMachine;
import punchy.client.state.HandEquipStateMachine;
import punchy.client.state.WalkOnWaterStateMachine;
import punchy.config.PunchyConfig;
import punchy.config.PunchyTuningConfig;

public final class PunchyClient {
    private static final float TICK_SECONDS = 0.05F;

    private static PunchyClient instance;

    private final BowStateMachine bow = new BowStateMachine();
    private final ConsumeStateMachine consume = new ConsumeStateMachine();
    private final WalkOnWaterStateMachine walkOnWater = new WalkOnWaterStateMachine();
    private final DryOutStateMachine dryOut = new DryOutStateMachine();

    private PunchyClient() {
    }

    public static PunchyClient start() {
        PunchyConfig.load();
        PunchyTuningConfig.load();
        PunchyAnimationManager.load();
        instance = new PunchyClient();
        return instance;
    }

    public static WalkOnWaterStateMachine getWalkOnWaterStateMachine() {
        return instance == null ? null : instance.walkOnWater;
    }

    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft client = Minecraft.m_91087_();
        bow.tick(client);
        consume.tick(client);
        walkOnWater.tick(client);
        dryOut.tick(client);
        MacePhysics.get().tick(client == null ? null : client.f_91074_);
        HandEquipStateMachine.tick(client);
        AnimationIntentCoordinator.runQueued();
        PunchyAnimationManager.POSE_HANDLER.tick(TICK_SECONDS);
    }
}
