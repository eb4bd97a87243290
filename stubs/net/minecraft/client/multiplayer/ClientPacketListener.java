// Stand-in for Minecraft: applies what the server sends to the client's player, menus and screen.
package net.minecraft.client.multiplayer;

import java.util.Map;

import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundContainerClosePacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetDataPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ClientPacketListener implements ClientGamePacketListener {
    private final Minecraft minecraft;

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    @Override
    public void handleOpenScreen(ClientboundOpenScreenPacket packet) {
        LocalPlayer player = minecraft.player;
        AbstractContainerMenu menu = packet.type().create(packet.containerId(), player.getInventory(), packet.data());
        Screen screen = MenuScreens.create(packet.type(), menu, player.getInventory(), packet.title());
        // Throws here, where Minecraft only logs a warning and opens nothing.
        if (screen == null) throw new IllegalStateException("No screen registered for menu type " + packet.type());
        player.containerMenu = menu;
        minecraft.setScreen(screen);
    }

    @Override
    public void handleContainerSetSlot(ClientboundContainerSetSlotPacket packet) {
        LocalPlayer player = minecraft.player;
        int id = packet.containerId();
        if (id == -1) {
            player.containerMenu.setCarried(packet.itemStack().copy());
        } else if (id == player.containerMenu.containerId || id == 0) {
            AbstractContainerMenu menu = id == 0 ? player.inventoryMenu : player.containerMenu;
            if (packet.slot() >= 0 && packet.slot() < menu.slots.size()) menu.setItem(packet.slot(), packet.stateId(), packet.itemStack().copy());
        }
    }

    @Override
    public void handleContainerSetData(ClientboundContainerSetDataPacket packet) {
        AbstractContainerMenu menu = minecraft.player.containerMenu;
        if (menu.containerId == packet.containerId()) menu.setData(packet.id(), packet.value());
    }

    // Closed by the server: nothing goes back.
    @Override
    public void handleContainerClose(ClientboundContainerClosePacket packet) {
        LocalPlayer player = minecraft.player;
        if (player.containerMenu.containerId != packet.containerId()) return;
        player.containerMenu.removed(player);
        player.containerMenu = player.inventoryMenu;
        if (minecraft.screen instanceof AbstractContainerScreen<?>) minecraft.setScreen(null);
    }

    @Override
    public void handleSystemChat(ClientboundSystemChatPacket packet) {
        // Only action-bar messages are kept; Minecraft also shows the others in the chat window.
        if (packet.overlay()) minecraft.overlayMessages().add(packet.content());
    }

    @Override
    public void handlePlayerState(ServerPlayer source) {
        // Copies the server player's state straight across, where Minecraft receives inventory,
        // experience, position and game mode through separate packets.
        minecraft.setServerPlayer(source);
        LocalPlayer player = minecraft.player;
        Inventory from = source.getInventory();
        for (int i = 0; i < from.getContainerSize(); i++) player.getInventory().setItem(i, from.getItem(i).copy());
        player.getInventory().setSelectedSlot(from.getSelectedSlot());
        player.experienceLevel = source.experienceLevel;
        player.experienceProgress = source.experienceProgress;
        player.totalExperience = source.totalExperience;
        player.setPos(source.getX(), source.getY(), source.getZ());
        player.setShiftKeyDown(source.isShiftKeyDown());
        player.setGameMode(source.gameMode());
        player.tickCount = source.tickCount;
        Map<AttachmentType<?>, Object> attached = source.attachments();
        player.attachments().keySet().removeIf(type -> type.syncCodec() != null && !attached.containsKey(type));
        attached.forEach((type, value) -> {
            if (type.syncCodec() != null && type.syncPredicate().test(source, source)) sync(player, type, value);
        });
    }

    // Through the type's sync codec, as the value would travel over the network.
    @SuppressWarnings("unchecked")
    private <A> void sync(LocalPlayer player, AttachmentType<A> type, Object value) {
        StreamCodec<? super RegistryFriendlyByteBuf, A> codec = type.syncCodec();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(minecraft.level.registryAccess());
        codec.encode(buf, (A) value);
        player.setAttached(type, codec.decode(buf));
    }
}
