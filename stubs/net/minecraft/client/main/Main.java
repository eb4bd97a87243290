// Stand-in for Minecraft: the example start; boots the loader, joins one player and opens a backpack.
package net.minecraft.client.main;

import net.fabricmc.loader.impl.launch.knot.Knot;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public final class Main {
    public static void main(String[] args) throws Exception {
        if (!(Main.class.getClassLoader() instanceof Knot)) {
            // Run again as a class of the loader, so the game and the mod are the loader's, mixins applied.
            Knot.boot().loadClass(Main.class.getName()).getMethod("main", String[].class).invoke(null, (Object) args);
            return;
        }
        // Arguments are ignored; Minecraft's Main parses them and opens a game window.
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = server.getPlayerList().join("Player");
        Minecraft client = Minecraft.connect(server, player);
        player.setItemInHand(InteractionHand.MAIN_HAND,
                new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("mivatec", "leather_backpack"))));
        server.tick();
        client.useItem(InteractionHand.MAIN_HAND);
        server.tick();
        client.tick();
        client.drawScreen().forEach(System.out::println);
    }
}
