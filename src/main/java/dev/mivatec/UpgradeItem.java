/*
 * An upgrade card holds one Upgrade kind, an optional disabled flag and an optional item filter,
 * and the flag and filter are read from data components on the stack. Backpack code reads them
 * through the static helpers here, and the tooltip shows the same state.
 */
package dev.mivatec;

import dev.mivatec.storage.BackpackContents;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * An upgrade card. Installing one just marks it in the backpack; whether it is
 * there is checked with {@link BackpackItem#has}.
 */
public class UpgradeItem extends Item {
    /** Number of entries in an upgrade's filter. */
    public static final int FILTER_SIZE = 18;

    private final Upgrade upgrade;

    public UpgradeItem(Properties properties, Upgrade upgrade) {
        super(properties);
        this.upgrade = upgrade;
    }

    public Upgrade upgrade() {
        return this.upgrade;
    }

    public static boolean isEnabled(ItemStack upgradeStack) {
        // A missing UPGRADE_DISABLED component defaults to false, so a fresh card is enabled; only
        // a stored true switches it off.
        return !upgradeStack.getOrDefault(ModComponents.UPGRADE_DISABLED, false);
    }

    /** The items in an upgrade's filter. */
    public static List<ItemStack> filter(ItemStack upgradeStack) {
        return upgradeStack.getOrDefault(ModComponents.FILTER, BackpackContents.EMPTY).items();
    }

    public static boolean filterContains(ItemStack upgradeStack, ItemStack stack) {
        for (ItemStack entry : filter(upgradeStack)) {
            // isSameItem compares the item type only, so an entry matches stacks of that item
            // whatever their components or count; an empty filter matches nothing.
            if (ItemStack.isSameItem(entry, stack)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> builder, TooltipFlag flag) {
        builder.accept(this.upgrade.description().copy().withStyle(ChatFormatting.GRAY));
        // The switched-off warning appears only for toggleable kinds.
        if (this.upgrade.toggleable() && !isEnabled(stack)) {
            builder.accept(Component.translatable("mivatec.tooltip.switched_off").withStyle(ChatFormatting.RED));
        }
        int entries = filter(stack).size();
        // The filter count line is hidden when the filter is empty.
        if (entries > 0) {
            builder.accept(Component.translatable("mivatec.tooltip.filter_count", entries).withStyle(ChatFormatting.AQUA));
        }
        builder.accept(Component.translatable("mivatec.tooltip.apply_hint").withStyle(ChatFormatting.DARK_GRAY));
    }
}
