// Stand-in for Minecraft: block states, block entities and entities of one dimension.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeAccess;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.FuelValues;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.AABB;
import org.jspecify.annotations.Nullable;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));

    private final boolean clientSide;
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final Supplier<? extends RecipeAccess> recipeAccess;
    private final FuelValues fuelValues;
    private final RandomSource random = RandomSource.create();
    private final GameRules gameRules = new GameRules();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;

    protected Level(boolean clientSide, ResourceKey<Level> dimension, RegistryAccess registryAccess, Supplier<? extends RecipeAccess> recipeAccess, FuelValues fuelValues) {
        this.clientSide = clientSide;
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.recipeAccess = recipeAccess;
        this.fuelValues = fuelValues;
    }

    public boolean isClientSide() { return clientSide; }
    public ResourceKey<Level> dimension() { return dimension; }
    public RegistryAccess registryAccess() { return registryAccess; }
    public RecipeAccess recipeAccess() { return recipeAccess.get(); }
    public FuelValues fuelValues() { return fuelValues; }
    public RandomSource getRandom() { return random; }
    public GameRules getGameRules() { return gameRules; }
    public long getGameTime() { return gameTime; }
    /**
     * Every position counts as loaded here; Minecraft checks whether its chunk is loaded.
     */
    public boolean isLoaded(BlockPos pos) { return true; }
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    // Removing or replacing a block first lets its block entity act (drops), then a new entity block gets its entity.
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored here, so no neighbour updates, shape updates or client sync
        // follow; Minecraft acts on them.
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        BlockEntity be = blockEntities.get(pos);
        if (be != null && !state.is(old.getBlock())) {
            be.preRemoveSideEffects(pos, old);
            blockEntities.remove(pos);
            be = null;
        }
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        if (be != null) {
            be.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock block && (be = block.newBlockEntity(pos, state)) != null) {
            be.setLevel(this);
            blockEntities.put(pos, be);
        }
        return true;
    }

    /**
     * Always leaves air and ignores moving; Minecraft leaves the fluid of a waterlogged block and
     * turns moving into a flag.
     */
    public boolean removeBlock(BlockPos pos, boolean moving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }
    public @Nullable BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    // As with BlockEntity.setChanged: the host saves only when asked, so there is nothing to mark.
    public void blockEntityChanged(BlockPos pos) {}

    @SuppressWarnings("unchecked")
    protected void tickBlockEntities() {
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            BlockState state = be.getBlockState();
            if (be.isRemoved() || !(state.getBlock() instanceof EntityBlock block)) continue;
            BlockEntityTicker<BlockEntity> ticker = block.getTicker(this, state, (BlockEntityType<BlockEntity>) be.getType());
            if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
        }
    }

    public boolean addFreshEntity(Entity entity) {
        // Always accepted, even the same entity twice; Minecraft's server level refuses an entity
        // whose UUID is already present.
        entities.add(entity);
        return true;
    }

    public List<Entity> getEntities() { return entities; }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(area) && filter.test(type.cast(entity))) found.add(type.cast(entity));
        }
        return found;
    }

    // Nothing here hears sounds.
    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
}
