/*
 * Checks the deposit card's title-bar buttons. Matching moves only items the open container
 * already holds, all moves everything, and each press is reported in an overlay message. open
 * places a container block, uses it and ticks so its screen shows. press finds the button among
 * the drawn lines and clicks just inside its corner.
 */
package dev.mivatec.upgrade;

import static org.junit.jupiter.api.Assertions.*;

import dev.mivatec.Game;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import org.junit.jupiter.api.Test;

class QuickDepositTest {
    static ChestBlockEntity open(Game g, int z, Block block) {
        BlockPos pos = new BlockPos(2, 0, z);
        g.server.overworld().setBlock(pos, block.defaultBlockState(), 3);
        g.player.useItemOn(pos, Direction.UP, InteractionHand.MAIN_HAND);
        g.tick(1);
        return (ChestBlockEntity) g.server.overworld().getBlockEntity(pos);
    }

    static void press(Game g, String button) {
        String line = g.client.drawScreen().stream().filter(l -> l.contains("deposit_" + button)).findFirst().orElseThrow();
        // The third space-separated field of the draw line is the button's "x,y" position.
        String[] xy = line.split(" ")[2].split(",");
        Kit.click(g, Integer.parseInt(xy[0]) + 1, Integer.parseInt(xy[1]) + 1, false);
    }

    @Test
    void theTitleBarButtonsMoveTheBackpacksItemsIntoTheOpenContainer() {
        Game g = Kit.pack("leather", Kit.card("deposit"), Kit.s("stone", 10), Kit.s("dirt", 5));
        // An empty shulker box has nothing to match, which gives the first message.
        open(g, 1, Blocks.SHULKER_BOX);
        press(g, "matching");
        var chest = open(g, 0, Blocks.CHEST);
        chest.container().setItem(0, Kit.s("stone", 1));
        g.player.setGameMode(GameType.SPECTATOR);
        press(g, "all"); // a spectator moves nothing and is told nothing
        g.player.setGameMode(GameType.SURVIVAL);
        // The chest already holds stone, so all 10 stone go in, making 1 + 10 = 11 in slot 0; the
        // second press finds nothing left to match.
        press(g, "matching");
        press(g, "matching");
        // All then moves the 5 dirt into slot 1, and the second press has nothing left to move.
        press(g, "all");
        press(g, "all");
        // Six presses give five messages, because the spectator's press adds none.
        assertEquals(List.of("Nothing matching to deposit", "Deposited 10 items", "Nothing matching to deposit",
                "Deposited 5 items", "Nothing to deposit"), g.client.overlayMessages().stream().map(Component::getString).toList());
        assertEquals(11, chest.container().getItem(0).getCount());
        assertEquals(5, chest.container().getItem(1).getCount());
    }
}
