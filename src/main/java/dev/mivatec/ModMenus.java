package dev.mivatec;

import dev.mivatec.menu.BackpackMenu;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class ModMenus {
    /** Opened with a {@link BackpackMenu.View} sent along as extra data. */
    public static final ExtendedMenuType<BackpackMenu, BackpackMenu.View> BACKPACK = Registry.register(BuiltInRegistries.MENU,
            MivaTec.id("backpack"),
            new ExtendedMenuType<>((syncId, inventory, view) -> new BackpackMenu(syncId, inventory, view), BackpackMenu.View.STREAM_CODEC));

    static void init() {
        // Classes are loaded lazily; this forces ours to register.
    }

    private ModMenus() {
    }
}
