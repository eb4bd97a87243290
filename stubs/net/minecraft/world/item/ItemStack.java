// Stand-in for Minecraft: a counted item carrying its own component changes over the item's defaults.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.jspecify.annotations.Nullable;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    /**
     * Accepts any count, unlike Minecraft, whose item stack codec limits the count to 1 through
     * 99.
     */
    public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(i -> i.group(
            BuiltInRegistries.ITEM.byNameCodec().fieldOf("id").forGetter(ItemStack::getItem),
            Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStack::getCount),
            DataComponentPatch.CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY).forGetter(ItemStack::getComponentsPatch))
            .apply(i, ItemStack::new));
    private static final StreamCodec<RegistryFriendlyByteBuf, Item> ITEM_STREAM = ByteBufCodecs.registry(Registries.ITEM);
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of((buf, stack) -> {
        ByteBufCodecs.VAR_INT.encode(buf, stack.getCount());
        if (stack.isEmpty()) return;
        ITEM_STREAM.encode(buf, stack.item);
        DataComponentPatch.STREAM_CODEC.encode(buf, stack.getComponentsPatch());
    }, buf -> {
        int count = ByteBufCodecs.VAR_INT.decode(buf);
        return count <= 0 ? EMPTY : new ItemStack(ITEM_STREAM.decode(buf), count, DataComponentPatch.STREAM_CODEC.decode(buf));
    });

    private final Item item;
    private int count;
    // Changes over the item's defaults; a null value means removed.
    private final Map<DataComponentType<?>, @Nullable Object> patch = new HashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    @SuppressWarnings("unchecked")
    public ItemStack(Item item, int count, DataComponentPatch components) {
        this(item, count);
        for (var e : components.entrySet()) {
            if (e.getValue().isPresent()) set((DataComponentType<Object>) e.getKey(), e.getValue().get());
            else remove(e.getKey());
        }
    }

    public boolean isEmpty() {
        return this == EMPTY || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        return transmuteCopy(item, count);
    }

    public ItemStack transmuteCopy(Item item) {
        return transmuteCopy(item, count);
    }

    private ItemStack transmuteCopy(Item item, int count) {
        ItemStack copy = new ItemStack(item, count);
        copy.patch.putAll(patch);
        return copy;
    }

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1;
    }

    public boolean is(Item item) {
        return getItem() == item;
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return isSameItem(a, b) && (a.isEmpty() || a.patch.equals(b.patch));
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T get(DataComponentType<? extends T> type) {
        Object value = patch.containsKey(type) ? patch.get(type) : item.components.get(type);
        return (T) value;
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public boolean has(DataComponentType<?> type) {
        return get(type) != null;
    }

    // A value equal to the default is no change.
    public <T> @Nullable T set(DataComponentType<T> type, @Nullable T value) {
        T old = get(type);
        if (value == null) remove(type);
        else if (value.equals(item.components.get(type))) patch.remove(type);
        else patch.put(type, value);
        return old;
    }

    public <T> @Nullable T remove(DataComponentType<? extends T> type) {
        T old = get(type);
        if (item.components.containsKey(type)) patch.put(type, null);
        else patch.remove(type);
        return old;
    }

    public DataComponentPatch getComponentsPatch() {
        return new DataComponentPatch(patch);
    }

    /**
     * Ignores the ITEM_NAME component, which Minecraft checks after the custom name.
     */
    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        return name != null ? name : Component.translatable(item.getDescriptionId());
    }

    /**
     * Builds only the name, the item's own lines and the enchantments, unlike Minecraft, which
     * also adds lore, attributes and advanced details.
     */
    public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        item.appendHoverText(this, context, TooltipDisplay.DEFAULT, lines::add, flag);
        getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY).addToTooltip(lines::add);
        getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).addToTooltip(lines::add);
        return lines;
    }

    public boolean isDamageableItem() {
        return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE);
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    public int getDamageValue() {
        return Math.clamp(getOrDefault(DataComponents.DAMAGE, 0), 0, getMaxDamage());
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, damage);
    }

    public float getDestroySpeed(BlockState state) {
        Tool tool = get(DataComponents.TOOL);
        return tool != null ? tool.getMiningSpeed(state) : 1.0F;
    }

    public boolean isCorrectToolForDrops(BlockState state) {
        Tool tool = get(DataComponents.TOOL);
        return tool != null && tool.isCorrectForDrops(state);
    }

    // Mining wears the tool; it breaks once the damage reaches its maximum.
    public void mineBlock(Level level, BlockState state, BlockPos pos, Player player) {
        Tool tool = get(DataComponents.TOOL);
        if (tool == null || !isDamageableItem() || state.getDestroySpeed(level, pos) == 0 || player.hasInfiniteMaterials()) return;
        // Adds the damage directly with no Unbreaking roll, unlike Minecraft, which goes through
        // hurtAndBreak.
        setDamageValue(getDamageValue() + tool.damagePerBlock());
        if (getDamageValue() >= getMaxDamage()) shrink(1);
    }

    public ItemStack finishUsingItem(Level level, LivingEntity entity) {
        return item.finishUsingItem(this, level, entity);
    }

    public void consume(int amount, @Nullable LivingEntity entity) {
        if (!(entity instanceof Player p && p.hasInfiniteMaterials())) shrink(amount);
    }

    public boolean isEnchantable() {
        return has(DataComponents.ENCHANTABLE) && getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).isEmpty();
    }

    // An enchanted book keeps its enchantments as stored ones, which it passes on.
    public void enchant(Holder<Enchantment> enchantment, int level) {
        var type = is(Items.ENCHANTED_BOOK) ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS;
        ItemEnchantments current = getOrDefault(type, ItemEnchantments.EMPTY);
        set(type, current.with(enchantment, Math.max(level, current.getLevel(enchantment))));
    }

    public boolean isItemEnabled(FeatureFlagSet flags) {
        return item.requiredFeatures().isSubsetOf(flags);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
