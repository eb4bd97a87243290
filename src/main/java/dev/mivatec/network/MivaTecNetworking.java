/*
 * Registers four serverbound payload types, each with its stream codec, and binds each to a
 * server-side handler. init registers every codec before any receiver, so a receiver is never
 * bound to a type the registry does not know. Each handler acts on the sending player from the
 * context. The open, equip and deposit handlers pass straight to BackpackMenu, Equipment and
 * QuickDeposit. The rename handler first checks which menu is open.
 */
package dev.mivatec.network;

import dev.mivatec.BackpackItem;
import dev.mivatec.MivaTec;
import dev.mivatec.equip.Equipment;
import dev.mivatec.menu.BackpackMenu;
import dev.mivatec.station.BackpackRef;
import dev.mivatec.upgrade.QuickDeposit;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Handles the serverbound packets: opening the pack, toggling it on and
 * off the back, quick-depositing inventory items, and renaming an item
 * in the backpack menu.
 */
public final class MivaTecNetworking {
    /**
     * Carries no data: the unit codec writes nothing and always decodes to the same empty
     * instance, so the packet's arrival alone is the request.
     */
    public record OpenBackpackPayload() implements CustomPacketPayload {
        public static final Type<OpenBackpackPayload> TYPE = new Type<>(MivaTec.id("open_backpack"));
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenBackpackPayload> STREAM_CODEC =
                StreamCodec.unit(new OpenBackpackPayload());

        @Override
        public Type<OpenBackpackPayload> type() {
            return TYPE;
        }
    }

    /**
     * Also empty; the server's Equipment.toggle decides between equipping and unequipping from the
     * main-hand item and the worn pack, so the client never states which it wants.
     */
    public record EquipPayload() implements CustomPacketPayload {
        public static final Type<EquipPayload> TYPE = new Type<>(MivaTec.id("equip"));
        public static final StreamCodec<RegistryFriendlyByteBuf, EquipPayload> STREAM_CODEC =
                StreamCodec.unit(new EquipPayload());

        @Override
        public Type<EquipPayload> type() {
            return TYPE;
        }
    }

    /**
     * matchingOnly limits the deposit to items the open container already holds, as QuickDeposit
     * interprets it.
     */
    public record DepositPayload(boolean matchingOnly) implements CustomPacketPayload {
        public static final Type<DepositPayload> TYPE = new Type<>(MivaTec.id("deposit"));
        /**
         * The wire form is a single boolean, read back through the record constructor.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, DepositPayload> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.BOOL, DepositPayload::matchingOnly, DepositPayload::new);

        @Override
        public Type<DepositPayload> type() {
            return TYPE;
        }
    }

    public record RenameItemPayload(String name) implements CustomPacketPayload {
        public static final Type<RenameItemPayload> TYPE = new Type<>(MivaTec.id("rename_item"));
        /**
         * The wire form is one UTF-8 string, passed unchanged to the open backpack menu's
         * setItemName.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, RenameItemPayload> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, RenameItemPayload::name, RenameItemPayload::new);

        @Override
        public Type<RenameItemPayload> type() {
            return TYPE;
        }
    }

    public static void init() {
        PayloadTypeRegistry.serverboundPlay().register(OpenBackpackPayload.TYPE, OpenBackpackPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(EquipPayload.TYPE, EquipPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(DepositPayload.TYPE, DepositPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(RenameItemPayload.TYPE, RenameItemPayload.STREAM_CODEC);

        // The open and equip handlers ignore the payload object entirely and act only on the
        // sender.
        ServerPlayNetworking.registerGlobalReceiver(OpenBackpackPayload.TYPE, (payload, context) -> openBackpack(context.player()));
        ServerPlayNetworking.registerGlobalReceiver(EquipPayload.TYPE, (payload, context) -> Equipment.toggle(context.player()));
        ServerPlayNetworking.registerGlobalReceiver(DepositPayload.TYPE, (payload, context) -> QuickDeposit.deposit(context.player(), payload.matchingOnly()));
        ServerPlayNetworking.registerGlobalReceiver(RenameItemPayload.TYPE, (payload, context) -> {
            // A custom payload can arrive any time, so it must not
            // assume which menu is open; only a valid backpack menu
            // accepts the rename.
            AbstractContainerMenu current = context.player().containerMenu;
            // Both the type test and stillValid must pass; if either fails the name is silently
            // dropped, with no message to the player.
            if (current instanceof BackpackMenu backpackMenu && backpackMenu.stillValid(context.player())) {
                backpackMenu.setItemName(payload.name());
            }
        });
    }

    /**
     * Spectators and dead players get no menu and no message, matching the guard in
     * Equipment.toggle.
     */
    private static void openBackpack(ServerPlayer player) {
        if (player.isSpectator() || !player.isAlive()) {
            return;
        }

        // Prefer the pack worn on the back, otherwise the first pack
        // carried in the inventory.
        if (!Equipment.get(player).isEmpty()) {
            BackpackMenu.open(player, BackpackRef.EQUIPPED);
            return;
        }

        // Each list entry is an inventory slot index holding a backpack; an empty list means the
        // player carries none.
        List<Integer> slots = BackpackItem.slots(player);
        if (slots.isEmpty()) {
            player.sendOverlayMessage(Component.translatable("mivatec.message.no_backpack")
                    .withStyle(ChatFormatting.RED));
            return;
        }

        // The first listed index is wrapped in a BackpackRef, so if the list were [5, 12], the
        // pack in slot 5 opens and the one in slot 12 is ignored.
        BackpackMenu.open(player, new BackpackRef(slots.getFirst()));
    }

    private MivaTecNetworking() {
    }
}
