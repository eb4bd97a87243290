/*
 * Mod entry point: registers the upgrade recipe serializer, loads the registry holder classes,
 * initialises the upgrade systems and wires up server events. Each server tick runs UpgradeTicker
 * for every online player, and every twentieth tick SmeltingStorage.forgetUnused gets the current
 * tick count. A leaving player is passed to UpgradeTicker.forget. Backpacks and upgrade cards are
 * appended to the Tools and Utilities creative tab.
 */
package dev.mivatec;

import dev.mivatec.block.ModBlocks;
import dev.mivatec.equip.Equipment;
import dev.mivatec.network.MivaTecNetworking;
import dev.mivatec.recipe.BackpackUpgradeRecipe;
import dev.mivatec.station.SmeltingStorage;
import dev.mivatec.upgrade.LanternLight;
import dev.mivatec.upgrade.Soulbound;
import dev.mivatec.upgrade.ToolSwap;
import dev.mivatec.upgrade.UpgradeTicker;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Compact, upgradeable storage in two forms: a backpack item, or a placeable
 * block with the same inventory.
 */
public class MivaTec implements ModInitializer {
    public static final String MOD_ID = "mivatec";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, id("backpack_upgrade"), BackpackUpgradeRecipe.SERIALIZER);

        // ModComponents, ModItems and ModMenus have empty init() bodies; calling one loads its
        // class, so the static fields register.
        ModComponents.init();
        ModItems.init();
        ModBlocks.init();
        ModMenus.init();
        MivaTecNetworking.init();
        Equipment.init();
        Soulbound.init();
        ToolSwap.init();
        LanternLight.init();

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                UpgradeTicker.tick(player);
            }
            // getTickCount() % 20 is zero every twentieth tick, about once a second at the normal
            // twenty ticks per second.
            if (server.getTickCount() % 20 == 0) {
                SmeltingStorage.forgetUnused(server.getTickCount());
            }
        });
        ServerPlayerEvents.LEAVE.register(UpgradeTicker::forget);

        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.TOOLS_AND_UTILITIES).register(output -> {
            // Backpacks go in BACKPACKS order, leather to netherite; cards follow in Upgrade enum
            // order, because UPGRADES wraps an EnumMap.
            for (Item backpack : ModItems.BACKPACKS) {
                output.accept(backpack);
            }
            for (Item upgrade : ModItems.UPGRADES.values()) {
                output.accept(upgrade);
            }
        });

        LOGGER.info("Handy Backpacks loaded");
    }
}
