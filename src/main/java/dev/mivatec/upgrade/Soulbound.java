package dev.mivatec.upgrade;

import dev.mivatec.BackpackItem;
import dev.mivatec.MivaTec;
import dev.mivatec.Upgrade;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.gamerules.GameRules;

/**
 * Soulbound holds a dying player's soulbound backpacks through death: on
 * {@code ALLOW_DEATH} they are lifted out of the inventory into
 * {@link #STASH}; once the player is alive again the stash is poured back.
 * If keep-inventory is on nothing drops anyway and nothing is stashed.
 */
public final class Soulbound {

    /**
     * Persistent so a stash survives a logout or restart between death and respawn; copyOnDeath
     * carries it onto the respawned player entity.
     */
    private static final AttachmentType<List<ItemStack>> STASH = AttachmentRegistry.create(
            MivaTec.id("soulbound_stash"),
            builder -> builder.persistent(ItemStack.CODEC.listOf()).copyOnDeath());

    public static void init() {
        // Always returns true, so the death itself is never cancelled; the listener only moves
        // items aside first.
        ServerPlayerEvents.ALLOW_DEATH.register((player, source, amount) -> {
            stash(player);
            return true;
        });

        // Restore after death: checked every tick, for any living player that
        // still carries a stash.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                // A player keeps the attachment only until the first tick after respawn, so
                // restore runs once per death.
                if (player.isAlive() && player.hasAttached(STASH)) {
                    restore(player);
                }
            }
        });
    }

    private static void stash(ServerPlayer player) {
        if (player.level().getGameRules().get(GameRules.KEEP_INVENTORY)) {
            return; // nothing is dropping; the backpacks survive where they are
        }
        var inventory = player.getInventory();
        // Starts from any stash not yet restored, so a second death before restoring adds to it
        // rather than losing it.
        var stashed = new ArrayList<>(player.getAttachedOrElse(STASH, List.<ItemStack>of()));
        for (int slot : BackpackItem.slots(player)) {
            ItemStack stack = inventory.getItem(slot);
            if (BackpackItem.has(stack, Upgrade.SOULBOUND)) {
                stashed.add(stack);
                // Clearing the slot is what keeps the backpack out of the death drops.
                inventory.setItem(slot, ItemStack.EMPTY);
            }
        }
        // An empty stash is never attached, so hasAttached stays false and the tick loop skips the
        // player.
        if (!stashed.isEmpty()) {
            player.setAttached(STASH, List.copyOf(stashed));
        }
    }

    private static void restore(ServerPlayer player) {
        // Removing before re-adding means a full inventory cannot leave the stash attached to
        // retry every tick.
        List<ItemStack> stashed = player.removeAttached(STASH);
        if (stashed == null) {
            return;
        }
        for (ItemStack stack : stashed) {
            if (!player.getInventory().add(stack)) {
                // A stack that does not fit is dropped at the player rather than lost.
                player.drop(stack, false);
            }
        }
    }

    private Soulbound() {}
}
