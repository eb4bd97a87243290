// Stand-in for Minecraft: a creative inventory tab; its display list is built on request.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.resources.ResourceKey;

public record CreativeModeTab(ResourceKey<CreativeModeTab> key, List<Item> vanillaItems) {
    // The tab's own items first, then whatever Fabric listeners add.
    public List<ItemStack> buildContents() {
        List<ItemStack> list = new ArrayList<>();
        Output output = list::add;
        vanillaItems.forEach(output::accept);
        CreativeModeTabEvents.modifyOutputEvent(key).invoker().modifyOutput(output);
        return list;
    }

    public interface Output {
        void accept(ItemStack stack);

        default void accept(Item item) {
            accept(new ItemStack(item));
        }
    }
}
