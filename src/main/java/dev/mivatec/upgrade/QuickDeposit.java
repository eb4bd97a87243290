package dev.mivatec.upgrade;

import dev.mivatec.BackpackItem;
import dev.mivatec.Upgrade;
import dev.mivatec.menu.BackpackMenu;
import dev.mivatec.storage.BackpackContainer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ShulkerBoxMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.HopperBlockEntity;

/**
 * The DEPOSIT upgrade: moves the backpack's items into the container screen the
 * player has open.
 */
public final class QuickDeposit {
    private QuickDeposit() {
    }

    /**
     * Whether deposit has somewhere to go: chest-style and shulker box menus,
     * but not the backpack screen itself.
     */
    public static boolean isTarget(AbstractContainerMenu menu) {
        // BackpackMenu is excluded here because it is a ChestMenu too.
        return menu instanceof ChestMenu && !(menu instanceof BackpackMenu) || menu instanceof ShulkerBoxMenu;
    }

    /**
     * Moves items from every backpack with an active DEPOSIT upgrade into the
     * open container. With {@code matchingOnly}, only items the container
     * already holds are moved.
     */
    public static void deposit(ServerPlayer player, boolean matchingOnly) {
        var menu = player.containerMenu;

        // Spectators may look into a container but not change it.
        if (player.isSpectator() || !isTarget(menu) || !menu.stillValid(player)) {
            return;
        }

        // Slot 0 belongs to the opened container, which is taken to be the deposit target.
        var target = menu.getSlot(0).container;
        int moved = 0;
        boolean any = false;

        for (var backpack : BackpackItem.all(player)) {
            if (!BackpackItem.isActive(backpack, Upgrade.DEPOSIT)) {
                continue;
            }

            any = true;
            moved += depositFrom(player, backpack, target, matchingOnly);
        }

        // Without a DEPOSIT backpack, no message is shown.
        if (!any) {
            return;
        }

        if (moved > 0) {
            target.setChanged();
            menu.broadcastChanges();

            player.level().playSound(null, player.blockPosition(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.5F, 0.8F);
            player.sendOverlayMessage(Component.translatable("mivatec.message.deposited", moved).withStyle(ChatFormatting.GREEN));
        } else {
            player.sendOverlayMessage(Component.translatable(matchingOnly
                            ? "mivatec.message.nothing_matching"
                            : "mivatec.message.nothing_to_deposit")
                    .withStyle(ChatFormatting.GRAY));
        }
    }

    /**
     * Moves one backpack's items into the target and returns how many were
     * moved.
     */
    public static int depositFrom(ServerPlayer player, ItemStack backpack, Container target, boolean matchingOnly) {
        var storage = BackpackContainer.of(player, backpack);
        int moved = 0;

        for (int i = 0; i < storage.getContainerSize(); i++) {
            var stack = storage.getItem(i);

            if (stack.isEmpty() || matchingOnly && !containsMatching(target, stack)) {
                continue;
            }

            // The hopper's insert logic fills matching stacks first and respects the target's slot
            // rules.
            var remainder = HopperBlockEntity.addItem(null, target, stack.copy(), null);
            moved += stack.getCount() - remainder.getCount();
            // The remainder replaces the slot directly, and one write follows at the end.
            storage.getItems().set(i, remainder);
        }

        if (moved > 0) {
            storage.setChanged();
        }

        return moved;
    }

    private static boolean containsMatching(Container container, ItemStack stack) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            if (ItemStack.isSameItemSameComponents(container.getItem(i), stack)) {
                return true;
            }
        }

        return false;
    }
}
