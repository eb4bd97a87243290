// Stand-in for Minecraft: an item kind with its default components and behaviour.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import org.jspecify.annotations.Nullable;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class Item {
    final Map<DataComponentType<?>, Object> components;
    private final ResourceKey<Item> key;
    private final @Nullable Item craftingRemainder;
    private final @Nullable Item useRemainder;

    public Item(Properties properties) {
        this.components = Map.copyOf(properties.components);
        this.key = Objects.requireNonNull(properties.key, "Item id not set");
        this.craftingRemainder = properties.craftingRemainder;
        this.useRemainder = properties.useRemainder;
    }

    public String getDescriptionId() {
        return "item." + key.identifier().getNamespace() + "." + key.identifier().getPath();
    }

    public FeatureFlagSet requiredFeatures() {
        return FeatureFlags.DEFAULT_FLAGS;
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /**
     * Eating goes only through the FOOD component and the use remainder, ignoring CONSUMABLE
     * effects, unlike Minecraft, where the Consumable component drives consumption.
     */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food == null) return stack;
        if (entity instanceof Player player) player.getFoodData().eat(food);
        stack.consume(1, entity);
        return stack.isEmpty() && useRemainder != null ? new ItemStack(useRemainder) : stack;
    }

    public boolean canFitInsideContainerItems() {
        return true;
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> builder, TooltipFlag flag) {
    }

    public @Nullable ItemStackTemplate getCraftingRemainder() {
        return craftingRemainder == null ? null : new ItemStackTemplate(craftingRemainder);
    }

    public void onCraftedBy(ItemStack stack, Player player) {
    }

    @Override
    public String toString() {
        return key.identifier().toString();
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
        };
    }

    public static class Properties {
        /**
         * Starts with only stack size and rarity, unlike Minecraft, whose items get more default
         * components such as lore and enchantments, so here get returns null for those.
         */
        final Map<DataComponentType<?>, Object> components = new HashMap<>(Map.of(DataComponents.MAX_STACK_SIZE, 64, DataComponents.RARITY, Rarity.COMMON));
        @Nullable ResourceKey<Item> key;
        @Nullable Item craftingRemainder;
        @Nullable Item useRemainder;

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public Properties stacksTo(int maxStackSize) {
            return component(DataComponents.MAX_STACK_SIZE, maxStackSize);
        }

        public Properties durability(int maxDamage) {
            return stacksTo(1).component(DataComponents.MAX_DAMAGE, maxDamage).component(DataComponents.DAMAGE, 0);
        }

        // Nothing burns item entities in this host, so there is nothing to resist.
        public Properties fireResistant() {
            return this;
        }

        public Properties rarity(Rarity rarity) {
            return component(DataComponents.RARITY, rarity);
        }

        public Properties setId(ResourceKey<Item> key) {
            this.key = key;
            return this;
        }

        public Properties food(FoodProperties food) {
            return component(DataComponents.FOOD, food).component(DataComponents.CONSUMABLE, Consumable.DEFAULT_FOOD);
        }

        public Properties craftRemainder(Item item) {
            craftingRemainder = item;
            return this;
        }

        public Properties usingConvertsTo(Item item) {
            useRemainder = item;
            return this;
        }

        public Properties enchantable(int enchantability) {
            return component(DataComponents.ENCHANTABLE, enchantability);
        }

        private Properties tool(ToolMaterial material, Tool tool) {
            return durability(material.durability()).enchantable(material.enchantmentValue())
                    .component(DataComponents.TOOL, tool).component(DataComponents.WEAPON, new Weapon());
        }

        public Properties pickaxe(ToolMaterial material) {
            return tool(material, material.tool(ToolMaterial.MINEABLE_PICKAXE));
        }

        public Properties shovel(ToolMaterial material) {
            return tool(material, material.tool(ToolMaterial.MINEABLE_SHOVEL));
        }

        public Properties sword(ToolMaterial material) {
            // Gives swords no mining rules, unlike Minecraft, where a sword mines cobwebs fast and
            // cuts other sword-efficient blocks faster.
            return tool(material, new Tool(List.of(), 1, 2));
        }
    }
}
