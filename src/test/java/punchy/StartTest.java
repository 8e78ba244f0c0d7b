/*
 * Checks that the launcher patched the expected game classes and that the client tick reaches the
 * walk-on-water machine.
 */
package punchy;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import example.Example;
import host.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import punchy.client.PunchyClient;

@ExtendWith(InGame.class)
class StartTest {
    @Test
    void forgeConstructsTheModAndTheClientTickReachesItsMachines() throws Exception {
        Example game = Games.start();
        // containsAll lets the list hold more targets than the three named.
        List<String> patched = Launcher.loadMixinTargets(StartTest.class.getClassLoader());
        assertTrue(patched.containsAll(List.of("net.minecraft.client.renderer.ItemInHandRenderer",
                "net.minecraft.client.gui.screens.inventory.AbstractContainerScreen", "net.minecraft.client.Minecraft")));

        // Standing on the water's surface is seen by the walk-on-water machine on the next tick.
        game.game.f_91073_.setBlock(new BlockPos(0, 63, 0), Blocks.WATERLOGGED_SLAB.m_49966_());
        // One tick after placing the slab is enough for the machine to report active.
        game.tick();
        assertTrue(PunchyClient.getWalkOnWaterStateMachine().isActiveOrHandingOff());
    }
}
