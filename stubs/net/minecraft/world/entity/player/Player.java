// Stand-in for Minecraft: a player with inventory, menus, experience, food and a game mode.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu inventoryMenu = new InventoryMenu(inventory);
    public AbstractContainerMenu containerMenu = inventoryMenu;
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;
    public int experienceDisplayStartTick;
    protected int enchantmentSeed;
    private final Random random = new Random();
    private final FoodData foodData = new FoodData();
    private GameType gameMode = GameType.SURVIVAL;
    private boolean shiftKeyDown;

    protected Player(Level level, String name) {
        super(level, 0.6F, 1.8F);
        this.name = name;
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        enchantmentSeed = random.nextInt();
    }

    public String getScoreboardName() { return name; }
    public Inventory getInventory() { return inventory; }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelectedItem() : inventory.getItem(Inventory.SLOT_OFFHAND);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.getSelectedSlot() : Inventory.SLOT_OFFHAND, stack);
    }

    public GameType gameMode() { return gameMode; }
    public void setGameMode(GameType mode) { gameMode = mode; }
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }
    public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }
    public boolean hasInfiniteMaterials() { return isCreative(); }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public boolean isSecondaryUseActive() { return shiftKeyDown; }
    public FoodData getFoodData() { return foodData; }
    public int getEnchantmentSeed() { return enchantmentSeed; }

    public void onEnchantmentPerformed(ItemStack stack, int levels) {
        giveExperienceLevels(-levels);
        enchantmentSeed = random.nextInt();
    }

    public int getXpNeededForNextLevel() {
        return experienceLevel >= 30 ? 112 + (experienceLevel - 30) * 9 : experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    public void giveExperiencePoints(int points) {
        totalExperience += points;
        // Progress is rebuilt here as whole points. At level 0 (7 needed) with progress 0.5,
        // rounding gives 4, plus 5 points makes 9, which gives level 1 with 2 points left, so
        // progress is 2/9. The game instead adds points divided by the amount needed to the
        // fraction.
        int have = Math.round(experienceProgress * getXpNeededForNextLevel()) + points;
        while (have >= getXpNeededForNextLevel()) {
            have -= getXpNeededForNextLevel();
            experienceLevel++;
        }
        experienceProgress = (float) have / getXpNeededForNextLevel();
    }

    public void giveExperienceLevels(int levels) {
        experienceLevel += levels;
        if (experienceLevel < 0) {
            experienceLevel = 0;
            experienceProgress = 0;
            totalExperience = 0;
        }
    }

    public Vec3 getEyePosition() { return position().add(0, 1.62, 0); }

    public boolean isWithinBlockInteractionRange(BlockPos pos, double extra) {
        double range = 4.5 + extra;
        return new AABB(pos).distanceToSqr(getEyePosition()) < range * range;
    }

    // No statistics screen and no pickup animation here: nothing observes these.
    public void awardStat(Identifier stat) {}
    public void awardStat(Stat<?> stat, int amount) {}
    public void take(Entity entity, int count) {}
    public void onItemPickup(ItemEntity entity) {}

    public @Nullable ItemEntity drop(ItemStack stack, boolean retainOwnership) {
        return drop(stack, false, retainOwnership);
    }

    public @Nullable ItemEntity drop(ItemStack stack, boolean throwRandomly, boolean retainOwnership) {
        if (stack.isEmpty() || level.isClientSide()) return null;
        ItemEntity entity = new ItemEntity(level, getX(), getEyePosition().y - 0.3, getZ(), stack);
        entity.setPickUpDelay(40);
        if (retainOwnership) entity.setThrower(this);
        double angle = random.nextDouble() * Math.PI * 2;
        // Without throwRandomly the stack always flies toward +z here, but the game throws it
        // along the player's look direction with some spread.
        entity.setDeltaMovement(throwRandomly ? new Vec3(Math.sin(angle) * 0.3, 0.2, Math.cos(angle) * 0.3) : new Vec3(0, 0.1, 0.3));
        level.addFreshEntity(entity);
        return entity;
    }
}
