// Stand-in for Minecraft: a player on the server, with the host's input calls.
package net.minecraft.server.level;

import com.mojang.serialization.Codec;
import java.util.Collection;
import java.util.Map;
import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundContainerClosePacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetDataPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
    private int containerCounter;
    private final ContainerSynchronizer synchronizer = new ContainerSynchronizer() {
        public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
            connection.send(new ClientboundContainerSetSlotPacket(menu.containerId, menu.incrementStateId(), slot, stack));
        }

        public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) {
            connection.send(new ClientboundContainerSetSlotPacket(-1, menu.incrementStateId(), -1, stack));
        }

        public void sendDataChange(AbstractContainerMenu menu, int id, int value) {
            connection.send(new ClientboundContainerSetDataPacket(menu.containerId, id, value));
        }
    };

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
        inventoryMenu.setSynchronizer(synchronizer);
    }

    @Override
    public ServerLevel level() { return (ServerLevel) level; }

    @Override
    public void tick() {
        if (isDeadOrDying()) return;
        super.tick();
        if (!containerMenu.stillValid(this)) closeContainer();
        for (Entity entity : level().getEntitiesOfClass(Entity.class, getBoundingBox().inflate(1, 0.5, 1), Entity::isAlive)) entity.playerTouch(this);
    }

    public void openMenu(MenuProvider provider) {
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        containerMenu = menu;
        RegistryFriendlyByteBuf data = new RegistryFriendlyByteBuf(level().registryAccess());
        menu.getType().writeOpeningData(data, provider, this);
        connection.send(new ClientboundOpenScreenPacket(menu.containerId, menu.getType(), provider.getDisplayName(), data));
        menu.setSynchronizer(synchronizer);
    }

    public void closeContainer() {
        connection.send(new ClientboundContainerClosePacket(containerMenu.containerId));
        doCloseContainer();
    }

    // Also what the client's screen closing calls.
    public void doCloseContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    public void sendOverlayMessage(Component message) { connection.send(new ClientboundSystemChatPacket(message, true)); }

    // No recipe book here: nothing asks which recipes a player has unlocked.
    public void awardRecipes(Collection<RecipeHolder<?>> recipes) {}

    public InteractionResult useItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        return stack.isEmpty() || isSpectator() ? InteractionResult.PASS : stack.getItem().use(level(), this, hand);
    }

    // Sneaking with something in either hand skips the block's own use, as in the game.
    public InteractionResult useItemOn(BlockPos pos, Direction face, InteractionHand hand) {
        // A spectator always gets FAIL here, but in the game a spectator can still open a block's
        // menu.
        if (isSpectator() || !isWithinBlockInteractionRange(pos, 1.0)) return InteractionResult.FAIL;
        BlockHitResult hit = new BlockHitResult(face, pos);
        BlockState state = level().getBlockState(pos);
        ItemStack stack = getItemInHand(hand);
        if (!(isSecondaryUseActive() && (!getMainHandItem().isEmpty() || !getOffhandItem().isEmpty()))) {
            InteractionResult result = state.useItemOn(stack, level(), this, hand, hit);
            if (result == InteractionResult.PASS && hand == InteractionHand.MAIN_HAND) result = state.useWithoutItem(level(), this, hit);
            if (result.consumesAction()) return result;
        }
        // A creative player's stack is not restored after useOn here, but the game resets its
        // count for creative players.
        return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().useOn(new UseOnContext(this, hand, hit));
    }

    // No mining progress here: a breakable block goes at once.
    public boolean startDestroyBlock(BlockPos pos, Direction face) {
        if (AttackBlockCallback.EVENT.invoker().interact(this, level(), InteractionHand.MAIN_HAND, pos, face) != InteractionResult.PASS) return false;
        BlockState state = level().getBlockState(pos);
        if (isSpectator() || state.isAir() || !isWithinBlockInteractionRange(pos, 1.0) || !isCreative() && state.getDestroySpeed(level(), pos) < 0) return false;
        if (!isCreative()) getMainHandItem().mineBlock(level(), state, pos, this);
        return level().removeBlock(pos, false);
    }

    public void touch(ItemEntity item) { item.playerTouch(this); }
    /**
     * This goes straight to die, but the game kills through hurt with the generic-kill damage
     * source.
     */
    public void kill() { die(DamageSource.GENERIC_KILL); }

    public void die(DamageSource source) {
        if (isDeadOrDying() || !ServerPlayerEvents.ALLOW_DEATH.invoker().allowDeath(this, source, Float.MAX_VALUE)) return;
        dead = true;
        if (containerMenu != inventoryMenu) closeContainer();
        // Only the inventory drops here, but the game also drops experience orbs unless
        // keepInventory is on.
        if (!level().getGameRules().get(GameRules.KEEP_INVENTORY)) getInventory().dropAll();
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
    }

    // Respawn: the inventory and levels stay only under keepInventory; copyOnDeath attachments move over.
    public void restoreFrom(ServerPlayer old) {
        if (level().getGameRules().get(GameRules.KEEP_INVENTORY)) {
            getInventory().replaceWith(old.getInventory());
            experienceLevel = old.experienceLevel;
            experienceProgress = old.experienceProgress;
            totalExperience = old.totalExperience;
        }
        setGameMode(old.gameMode());
        enchantmentSeed = old.enchantmentSeed;
        for (Map.Entry<AttachmentType<?>, Object> e : old.attachments().entrySet()) {
            if (e.getKey().copyOnDeath()) attachments().put(e.getKey(), e.getValue());
        }
    }

    /**
     * Only the inventory, the selected slot, experience and attachments are written, under this
     * stub's own keys. The game also saves position, health, food data and game mode, with
     * different key names.
     */
    public void saveWithoutId(ValueOutput output) {
        for (int i = 0; i < getInventory().getContainerSize(); i++) {
            ItemStack stack = getInventory().getItem(i);
            if (!stack.isEmpty()) output.store("slot" + i, ItemStack.CODEC, stack);
        }
        output.store("selected_slot", Codec.INT, getInventory().getSelectedSlot());
        output.store("xp_level", Codec.INT, experienceLevel);
        output.store("xp_progress", Codec.FLOAT, experienceProgress);
        output.store("xp_total", Codec.INT, totalExperience);
        for (Map.Entry<AttachmentType<?>, Object> e : attachments().entrySet()) store(output, e.getKey(), e.getValue());
    }

    @SuppressWarnings("unchecked")
    private static <A> void store(ValueOutput output, AttachmentType<A> type, Object value) {
        if (type.persistentCodec() != null) output.store("attachment " + type.identifier(), type.persistentCodec(), (A) value);
    }

    public void load(ValueInput input) {
        for (int i = 0; i < getInventory().getContainerSize(); i++) getInventory().setItem(i, input.read("slot" + i, ItemStack.CODEC).orElse(ItemStack.EMPTY));
        getInventory().setSelectedSlot(input.read("selected_slot", Codec.INT).orElse(0));
        experienceLevel = input.read("xp_level", Codec.INT).orElse(0);
        experienceProgress = input.read("xp_progress", Codec.FLOAT).orElse(0F);
        totalExperience = input.read("xp_total", Codec.INT).orElse(0);
        for (AttachmentType<?> type : AttachmentRegistry.all()) {
            if (type.persistentCodec() != null) input.read("attachment " + type.identifier(), type.persistentCodec()).ifPresent(v -> attachments().put(type, v));
        }
    }
}
