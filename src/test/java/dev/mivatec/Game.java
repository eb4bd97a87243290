package dev.mivatec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A fresh integrated server with one player and its client, as the host starts them. */
public final class Game {
    /**
     * Each Game builds its own server, so tests never share world state.
     */
    public final MinecraftServer server = new MinecraftServer();
    public final ServerPlayer player = this.server.getPlayerList().join("Player");
    /**
     * The client connects as the player the server just created.
     */
    public final Minecraft client = Minecraft.connect(this.server, this.player);

    /** An item by id, "minecraft:stone" or "mivatec:leather_backpack", as a world's data names it. */
    public static Item item(String id) {
        return BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
    }

    public static ItemStack stack(String id, int count) {
        return new ItemStack(item(id), count);
    }

    /** A stack as a saved world holds it, read through the host's codec: item id and components by id. */
    public static ItemStack saved(String id, Map<String, ?> components) {
        // Components are given by their id strings, so a test builds a stack the way saved data
        // holds it.
        return ItemStack.CODEC.parse(Map.of("id", id, "components", components));
    }

    /** A saved stored-slots component: each non-empty stack with its slot. */
    public static List<Object> slots(ItemStack... stacks) {
        List<Object> slots = new ArrayList<>();
        for (int i = 0; i < stacks.length; i++) {
            if (!stacks[i].isEmpty()) {
                // Empty stacks are left out but still advance the index. For example, slots(EMPTY,
                // x) saves x at slot 1.
                slots.add(Map.of("slot", i, "item", ItemStack.CODEC.encodeStart(stacks[i])));
            }
        }
        return slots;
    }

    /** Server ticks, each followed by a client tick. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // The server ticks first so the client sees that tick's changes in the same step.
            this.server.tick();
            this.client.tick();
        }
    }
}
