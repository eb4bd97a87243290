/*
 * Backpack item behaviour, plus static helpers that read a backpack stack's upgrade cards and find
 * backpacks on a player. Every upgrade lookup goes through installed(), which reads the UPGRADES
 * component; upgrade() picks the first card of a kind, and has() and isActive() build on it.
 * Player lookups are layered the same way: slots() scans inventory indices, carried() turns them
 * into stacks, and all() puts the worn backpack in front. On the server, right-click opens a menu
 * for the held slot, sneak-use on a block places it, and the tooltip lists capacity and installed
 * cards.
 */
package dev.mivatec;

import dev.mivatec.block.BackpackBlock;
import dev.mivatec.equip.Equipment;
import dev.mivatec.menu.BackpackMenu;
import dev.mivatec.station.BackpackRef;
import dev.mivatec.storage.BackpackContents;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class BackpackItem extends Item {
    /**
     * Fixed per item instance; it sets the slot count and upgrade capacity, and it is the tier
     * handed to BackpackBlock.place.
     */
    private final BackpackTier tier;

    public BackpackItem(Properties properties, BackpackTier tier) {
        super(properties);
        this.tier = tier;
    }

    public BackpackTier tier() {
        return this.tier;
    }

    public static List<ItemStack> installed(ItemStack backpack) {
        // A stack without the UPGRADES component falls back to the items of
        // BackpackContents.EMPTY.
        return backpack.getOrDefault(ModComponents.UPGRADES, BackpackContents.EMPTY).items();
    }

    public static List<Upgrade> upgrades(ItemStack backpack) {
        List<Upgrade> upgrades = new ArrayList<>();
        for (ItemStack stack : installed(backpack)) {
            // Stacks that are not upgrade cards are skipped, and two cards of one kind would add
            // that kind twice.
            if (stack.getItem() instanceof UpgradeItem upgradeItem) {
                upgrades.add(upgradeItem.upgrade());
            }
        }
        return upgrades;
    }

    /** The installed upgrade card of this kind, or empty. */
    public static ItemStack upgrade(ItemStack backpack, Upgrade upgrade) {
        // A non-backpack stack returns EMPTY without its components being read.
        if (backpack.getItem() instanceof BackpackItem) {
            for (ItemStack stack : installed(backpack)) {
                // Scans in stored order and returns the first card whose kind is the same enum
                // constant.
                if (stack.getItem() instanceof UpgradeItem item && item.upgrade() == upgrade) {
                    return stack;
                }
            }
        }
        return ItemStack.EMPTY;
    }

    public static boolean has(ItemStack backpack, Upgrade upgrade) {
        return !upgrade(backpack, upgrade).isEmpty();
    }

    /** Installed AND switched on. */
    public static boolean isActive(ItemStack backpack, Upgrade upgrade) {
        ItemStack card = upgrade(backpack, upgrade);
        // A missing card counts as inactive before the enabled flag is ever read.
        return !card.isEmpty() && UpgradeItem.isEnabled(card);
    }

    /** Inventory slots holding a backpack: the main inventory and hotbar, then the off-hand. */
    public static List<Integer> slots(Player player) {
        Inventory inventory = player.getInventory();
        List<Integer> slots = new ArrayList<>();
        // Indices 0 to INVENTORY_SIZE - 1 cover the hotbar and main inventory; armor slots are not
        // scanned, so only the off-hand is added after them.
        for (int i = 0; i < Inventory.INVENTORY_SIZE; i++) {
            if (inventory.getItem(i).getItem() instanceof BackpackItem) {
                slots.add(i);
            }
        }
        if (inventory.getItem(Inventory.SLOT_OFFHAND).getItem() instanceof BackpackItem) {
            slots.add(Inventory.SLOT_OFFHAND);
        }
        return slots;
    }

    /** Every backpack the player is CARRYING — main inventory and off-hand. */
    public static List<ItemStack> carried(Player player) {
        List<ItemStack> stacks = new ArrayList<>();
        // Re-reads each slot found by slots(), so the stacks come back in that same slot order.
        for (int i : slots(player)) {
            stacks.add(player.getInventory().getItem(i));
        }
        return stacks;
    }

    /** Every backpack the player has — the worn one first, then anything
     * carried in an inventory or off-hand. */
    public static List<ItemStack> all(Player player) {
        List<ItemStack> stacks = new ArrayList<>();
        // The equipped stack is added only when its item is a backpack.
        ItemStack worn = Equipment.get(player);
        if (worn.getItem() instanceof BackpackItem) {
            stacks.add(worn);
        }
        stacks.addAll(carried(player));
        return stacks;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The client returns SUCCESS without doing anything; only the server opens the menu.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // Opens the backpack in the hand that used it: the selected hotbar slot or the off-hand.
        int slot = (hand == InteractionHand.MAIN_HAND)
                ? player.getInventory().getSelectedSlot()
                : Inventory.SLOT_OFFHAND;
        // The menu is given the slot index wrapped in a BackpackRef, not the stack itself.
        BackpackMenu.open((ServerPlayer) player, new BackpackRef(slot));
        return InteractionResult.SUCCESS_SERVER;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Placing needs both a player and sneaking; otherwise PASS lets the click on a block fall
        // through to normal item use.
        if (context.getPlayer() != null && context.isSecondaryUseActive()) {
            return BackpackBlock.place(context, tier);
        }
        return InteractionResult.PASS;
    }

    /** A backpack is never storable inside another container item. */
    @Override
    public boolean canFitInsideContainerItems() {
        return false;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> builder, TooltipFlag flag) {
        // The slot count is rows times nine, e.g. 27 for leather.
        builder.accept(Component.translatable("mivatec.tooltip.slots", tier.size()).withStyle(ChatFormatting.GRAY));

        // installed.size() counts every stored stack, while the loop below writes lines only for
        // upgrade cards.
        var installed = installed(stack);
        // Shows the installed count against the tier's capacity, e.g. 3 and 12 for a leather
        // backpack holding three cards.
        builder.accept(Component
                .translatable("mivatec.tooltip.upgrades", installed.size(), tier.upgradeSlots())
                .withStyle(ChatFormatting.GOLD));
        for (ItemStack upgradeStack : installed) {
            if (upgradeStack.getItem() instanceof UpgradeItem upgradeItem) {
                Component name = upgradeItem.upgrade().displayName();
                // A disabled card keeps its line, but its name is wrapped in the disabled
                // translation.
                if (!UpgradeItem.isEnabled(upgradeStack)) {
                    name = Component.translatable("mivatec.tooltip.disabled", name);
                }
                builder.accept(Component.translatable("mivatec.tooltip.upgrade_line", name).withStyle(ChatFormatting.YELLOW));
            }
        }
        // Component.keybind shows whatever key the player has bound, not a fixed key.
        builder.accept(Component.translatable("mivatec.tooltip.open_hint", Component.keybind("key.mivatec.open")).withStyle(ChatFormatting.DARK_GRAY));
        builder.accept(Component.translatable("mivatec.tooltip.equip_hint", Component.keybind("key.mivatec.equip")).withStyle(ChatFormatting.DARK_GRAY));
        builder.accept(Component.translatable("mivatec.tooltip.place_hint").withStyle(ChatFormatting.DARK_GRAY));
        builder.accept(Component.translatable("mivatec.tooltip.manage_hint").withStyle(ChatFormatting.DARK_GRAY));
    }
}
