// Stand-in for Minecraft: the vanilla creative tab the mod fills.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = ResourceKey.create(Registries.CREATIVE_MODE_TAB,
            Identifier.withDefaultNamespace("tools_and_utilities"));

    static {
        // Only six vanilla items fill this tab, far fewer than Minecraft's tools and utilities tab
        // holds.
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, TOOLS_AND_UTILITIES, new CreativeModeTab(TOOLS_AND_UTILITIES,
                List.of(Items.WOODEN_SHOVEL, Items.STONE_PICKAXE, Items.IRON_PICKAXE, Items.GOLDEN_PICKAXE, Items.BUCKET, Items.WATER_BUCKET)));
    }

    private CreativeModeTabs() {
    }

    public static List<ItemStack> buildContents(ResourceKey<CreativeModeTab> key) {
        return BuiltInRegistries.CREATIVE_MODE_TAB.getOrThrow(key).value().buildContents();
    }
}
