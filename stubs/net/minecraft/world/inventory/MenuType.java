// Stand-in for Minecraft: a kind of menu and how the client builds it.
package net.minecraft.world.inventory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import org.jspecify.annotations.Nullable;

/**
 * Unlike Minecraft's, this takes no feature flags and is not registered under an id.
 */
public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> GENERIC_9x3 = new MenuType<>(ChestMenu::threeRows);
    public static final MenuType<ShulkerBoxMenu> SHULKER_BOX = new MenuType<>((id, inv) -> new ShulkerBoxMenu(id, inv, new SimpleContainer(27)));

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }

    private final @Nullable MenuSupplier<T> constructor;

    public MenuType(@Nullable MenuSupplier<T> constructor) { this.constructor = constructor; }
    protected MenuType() { this(null); }

    public void writeOpeningData(RegistryFriendlyByteBuf buf, MenuProvider provider, ServerPlayer player) {
    }

    public T create(int containerId, Inventory inventory, RegistryFriendlyByteBuf data) {
        return constructor.create(containerId, inventory);
    }
}
