/*
 * Runs a three-slot cooking container that moves forward one step per tick() call. Each tick
 * spends one burn tick. It lights new fuel only when a matching recipe has room in the result
 * slot, and it moves the finished item into the output once cookTotal ticks have passed. setItem
 * resets progress when the input item changes, and setChanged forwards to the owner's callback so
 * the owner can persist the slots. The four timer values are exposed by index through get/set, and
 * load/state copy them to and from a stored state record.
 */
package dev.mivatec.station;

import dev.mivatec.ModComponents;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * One furnace fitted into a backpack.
 *
 * <p>Follows the cooking loop of vanilla's
 * {@link net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity}: the cook timer eases back
 * down when there is no fuel or no input. Fuel burn time is divided by {@link #fuelDivisor}.
 * Two of these back {@link SmeltingStorage}.
 */
final class BackpackFurnace extends SimpleContainer implements ContainerData {
    /**
     * Slot indexes; load copies saved stacks in this input, fuel, result order.
     */
    static final int INPUT = 0, FUEL = 1, RESULT = 2;

    /**
     * Replaced by setLevel and at the start of each tick, so recipe lookups in setItem use the
     * most recently supplied level.
     */
    private ServerLevel level;
    private final RecipeManager.CachedCheck<SingleRecipeInput, ? extends AbstractCookingRecipe> quickCheck;
    /**
     * Divides each fuel item's burn duration, so with 2 a fuel worth 1600 ticks burns for 800.
     */
    private final int fuelDivisor;
    /**
     * Runs after every setChanged, including the ones tick triggers itself.
     */
    private final Runnable onChanged;

    private int litRemaining;   // fuel burn ticks left to spend
    private int litTotal;       // burn time of the fuel item currently burning
    private int cookTimer;      // progress toward `cookTotal` on the current item
    private int cookTotal;

    BackpackFurnace(ServerLevel level, RecipeType<? extends AbstractCookingRecipe> type, int fuelDivisor, Runnable onChanged) {
        super(3);
        this.level = level;
        // Cached recipe lookup for the given type, shared by setItem and tick.
        this.quickCheck = RecipeManager.createCheck(type);
        this.fuelDivisor = fuelDivisor;
        this.onChanged = onChanged;
    }

    /**
     * items must hold at least three entries. Stacks are written straight into the list, bypassing
     * setItem, so cookTotal comes from the saved state rather than from a recipe lookup.
     */
    void load(List<ItemStack> items, ModComponents.FurnaceState state) {
        for (int i = 0; i < 3; i++) getItems().set(i, items.get(i));
        litRemaining = state.litRemaining();
        litTotal = state.litTotal();
        cookTimer = state.cookTimer();
        cookTotal = state.cookTotal();
    }

    void setLevel(ServerLevel level) { this.level = level; }

    ModComponents.FurnaceState state() { return new ModComponents.FurnaceState(litRemaining, litTotal, cookTimer, cookTotal); }

    /**
     * A partly cooked timer with empty slots and no burn left still counts as idle.
     */
    boolean isIdle() { return isEmpty() && litRemaining <= 0; }

    @Override
    public void setChanged() { super.setChanged(); onChanged.run(); }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // Computed before the write so it compares against the old stack. Topping up the input
        // with the same item keeps progress, while emptying the slot or changing the item resets
        // it.
        boolean sameInput = !stack.isEmpty() && ItemStack.isSameItemSameComponents(getItem(slot), stack);
        super.setItem(slot, stack);
        if (slot == INPUT && !sameInput) {
            // Falls back to 200 ticks when no recipe matches the new input.
            cookTotal = quickCheck.getRecipeFor(new SingleRecipeInput(stack), level)
                .map(recipe -> recipe.value().cookingTime()).orElse(200);
            cookTimer = 0;
        }
    }

    /** One furnace tick. {@code player} receives any cooked-item XP and recipes, or null if unknown. */
    void tick(ServerLevel level, @Nullable ServerPlayer player, Vec3 xpPos) {
        this.level = level;
        boolean changed = false;
        // The burn tick is spent first, so wasLit afterwards means fuel is left beyond this tick.
        // A furnace on its last burn tick is treated as unlit below and may light new fuel.
        boolean wasLit = litRemaining > 0;
        if (wasLit) {
            litRemaining--;
            wasLit = litRemaining > 0;
        }

        ItemStack fuel = getItem(FUEL);
        ItemStack input = getItem(INPUT);
        // With nothing to cook or burn, progress eases back two ticks at a time, clamped to
        // 0..cookTotal; for example, 7 becomes 5 and 1 becomes 0.
        if (!wasLit && (fuel.isEmpty() || input.isEmpty())) {
            if (cookTimer > 0) cookTimer = Mth.clamp(cookTimer - 2, 0, cookTotal);
        } else if (!input.isEmpty()) {
            SingleRecipeInput recipeInput = new SingleRecipeInput(input);
            RecipeHolder<? extends AbstractCookingRecipe> recipe =
                quickCheck.getRecipeFor(recipeInput, this.level).orElse(null);
            if (recipe != null) {
                ItemStack result = recipe.value().assemble(recipeInput);
                // A recipe with no output, or a result slot that is full or holds a different
                // item, drops all progress.
                if (result.isEmpty() || !canBurn(result)) {
                    cookTimer = 0;
                } else {
                    if (!wasLit) {
                        // This is integer division, so a burn duration below the divisor gives 0.
                        // In that case the fuel stays unspent and the furnace stays unlit.
                        int burn = this.level.fuelValues().burnDuration(fuel) / fuelDivisor;
                        litRemaining = burn;
                        litTotal = burn;
                        if (burn > 0) {
                            consumeFuel(fuel);
                            wasLit = true;
                            changed = true;
                        }
                    }
                    if (wasLit) {
                        // A zero total, whether loaded or set through set(), is filled in from the
                        // recipe before counting starts.
                        if (cookTotal <= 0) cookTotal = recipe.value().cookingTime();
                        // Pre-increment means that with cookTotal 200 the item finishes on the
                        // 200th lit tick, after which the timer restarts for the same recipe.
                        if (++cookTimer >= cookTotal) {
                            cookTimer = 0;
                            cookTotal = recipe.value().cookingTime();
                            burn(input, result);
                            award(player, xpPos, recipe);
                            changed = true;
                        }
                    } else {
                        // Fuel could not be lit this tick, so progress resets.
                        cookTimer = 0;
                    }
                }
            }
        } else {
            // Reached while still lit with an empty input slot.
            cookTimer = 0;
        }
        // Only lighting fuel and finishing an item trigger the save callback; plain timer progress
        // does not.
        if (changed) setChanged();
    }

    private boolean canBurn(ItemStack result) {
        ItemStack current = getItem(RESULT);
        if (current.isEmpty()) return true;
        if (!ItemStack.isSameItemSameComponents(current, result)) return false;
        // The result must fit under the smaller of the container limit and the item's own stack
        // size; for example, 63 + 1 fits under 64 but 64 + 1 does not.
        return current.getCount() + result.getCount() <= Math.min(getMaxStackSize(), result.getMaxStackSize());
    }

    /** Spend a fuel item, leaving any container behind (a lava bucket becomes an empty bucket). */
    private void consumeFuel(ItemStack fuel) {
        Item item = fuel.getItem();
        // Shrinks the live slot stack in place, since tick passes the stack returned by getItem.
        fuel.shrink(1);
        if (fuel.isEmpty()) {
            ItemStackTemplate remainder = item.getCraftingRemainder();
            getItems().set(FUEL, remainder != null ? remainder.create() : ItemStack.EMPTY);
        }
    }

    private void burn(ItemStack input, ItemStack result) {
        ItemStack current = getItem(RESULT);
        if (current.isEmpty()) getItems().set(RESULT, result.copy());
        else current.grow(result.getCount());
        // Drying a wet sponge fills an empty bucket sitting in the fuel slot.
        if (input.is(Items.WET_SPONGE) && getItem(FUEL).is(Items.BUCKET)) {
            getItems().set(FUEL, new ItemStack(Items.WATER_BUCKET));
        }
        // The input is shrunk last because a stack emptied to zero would no longer match the wet
        // sponge check above.
        input.shrink(1);
    }

    private void award(@Nullable ServerPlayer player, Vec3 xpPos, RecipeHolder<? extends AbstractCookingRecipe> recipe) {
        float xp = recipe.value().experience();
        int whole = Mth.floor(xp);
        // Fractional XP rounds up by chance: 2.35 gives 2, plus 1 more with a 35% chance, while
        // 1.0 gives exactly 1.
        if (Mth.frac(xp) > 0 && level.getRandom().nextFloat() < Mth.frac(xp)) whole++;
        // Orbs spawn at the player when one is known, otherwise at xpPos.
        if (whole > 0) ExperienceOrb.award(level, player != null ? player.position() : xpPos, whole);
        if (player != null) player.awardRecipes(List.of(recipe));
    }

    @Override
    public int get(int id) {
        // Indexes 0..3 mirror set() and getCount's 4; any other index reads as 0.
        return switch (id) {
            case 0 -> litRemaining;
            case 1 -> litTotal;
            case 2 -> cookTimer;
            case 3 -> cookTotal;
            default -> 0;
        };
    }

    @Override
    public void set(int id, int value) {
        switch (id) {
            case 0 -> litRemaining = value;
            case 1 -> litTotal = value;
            case 2 -> cookTimer = value;
            case 3 -> cookTotal = value;
            default -> {}
        }
    }

    @Override
    public int getCount() { return 4; }
}
