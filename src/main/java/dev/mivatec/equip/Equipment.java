package dev.mivatec.equip;

import dev.mivatec.BackpackItem;
import dev.mivatec.MivaTec;
import dev.mivatec.Upgrade;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.gamerules.GameRules;

/**
 * The one backpack each player wears on their back. It is an entity
 * attachment that is persisted with the player, copied on death and
 * synced to tracking clients.
 */
public final class Equipment {
    /**
     * Persisted with the player, kept across respawn by copyOnDeath, and synced to every client,
     * since any nearby player may need to draw the pack.
     */
    private static final AttachmentType<ItemStack> EQUIPPED = AttachmentRegistry.create(
            MivaTec.id("equipped_backpack"),
            builder -> builder
                    .persistent(ItemStack.CODEC)
                    .copyOnDeath()
                    .syncWith(ItemStack.OPTIONAL_STREAM_CODEC, AttachmentSyncPredicate.all()));

    private Equipment() {
    }

    public static ItemStack get(Player player) {
        // A player with nothing attached reads as EMPTY, never null.
        return player.getAttachedOrElse(EQUIPPED, ItemStack.EMPTY);
    }

    public static void set(Player player, ItemStack backpack) {
        // An empty stack is never stored: clearing detaches the attachment so get falls back to
        // EMPTY.
        if (backpack.isEmpty()) {
            player.removeAttached(EQUIPPED);
        } else {
            player.setAttached(EQUIPPED, backpack);
        }
    }

    /**
     * Removes and re-sets the worn pack so its attachment is synced
     * again to tracking clients. Does nothing when no pack is worn.
     */
    public static void resync(Player player) {
        ItemStack equipped = get(player);
        if (!equipped.isEmpty()) {
            // Removing first forces a change, so the same stack set again is sent out rather than
            // treated as unchanged.
            player.removeAttached(EQUIPPED);
            player.setAttached(EQUIPPED, equipped);
        }
    }

    public static void init() {
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            if (entity instanceof ServerPlayer player) {
                dropOnDeath(player);
            }
        });
    }

    private static void dropOnDeath(ServerPlayer player) {
        ItemStack equipped = get(player);
        // Soulbound packs stay attached and, with copyOnDeath, return with the respawned player.
        if (equipped.isEmpty() || BackpackItem.has(equipped, Upgrade.SOULBOUND)) {
            return;
        }

        // With keep-inventory the pack is retained like the rest of the
        // player's items instead of dropping.
        if (player.level().getGameRules().get(GameRules.KEEP_INVENTORY)) {
            return;
        }

        // Detach before dropping so the pack is not both dropped and copied to the respawned
        // player.
        player.removeAttached(EQUIPPED);
        player.drop(equipped, true, false);
    }

    /**
     * Equip the pack held in the main hand, putting whatever was worn into
     * the main hand. With a non-backpack held and a pack worn, unequip it.
     */
    public static void toggle(ServerPlayer player) {
        // Spectators and dead players cannot swap packs.
        if (player.isSpectator() || !player.isAlive()) {
            return;
        }

        ItemStack held = player.getMainHandItem();
        ItemStack equipped = get(player);

        if (held.getItem() instanceof BackpackItem) {
            // The worn stack (possibly EMPTY) moves to the hand first, then the held pack is worn,
            // so a swap loses neither.
            player.setItemInHand(InteractionHand.MAIN_HAND, equipped);
            set(player, held);
            // Uses the held stack's name, which is now the worn pack.
            player.sendOverlayMessage(Component.translatable("mivatec.message.equipped", held.getHoverName())
                    .withStyle(ChatFormatting.GOLD));
            return;
        }

        if (!equipped.isEmpty()) {
            // Unequipping needs a home for the worn pack: the empty main
            // hand, or else a free inventory slot, checked before the
            // pack is detached.
            if (!held.isEmpty() && player.getInventory().getFreeSlot() < 0) {
                player.sendOverlayMessage(Component.translatable("mivatec.message.inventory_full")
                        .withStyle(ChatFormatting.RED));
                return;
            }
            set(player, ItemStack.EMPTY);
            // The name is read before the stack is handed to the inventory, which may merge or
            // alter it.
            Component name = equipped.getHoverName();
            if (held.isEmpty()) {
                player.setItemInHand(InteractionHand.MAIN_HAND, equipped);
            } else {
                player.getInventory().add(equipped);
            }
            player.sendOverlayMessage(Component.translatable("mivatec.message.unequipped", name)
                    .withStyle(ChatFormatting.GOLD));
            return;
        }

        player.sendOverlayMessage(Component.translatable("mivatec.message.hold_backpack")
                .withStyle(ChatFormatting.GRAY));
    }
}
