/*
 * Round-trips a backpack's slot list, with empty gaps, through both the data codec and the network
 * stream codec. It then checks that slot positions survive and that a changed count breaks
 * equality. slotOf copies the contents into a fixed list of four slots to find where an item
 * landed.
 */
package dev.mivatec.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class BackpackContentsTest {
    @Test
    void slotsWithGapsSurviveBothCodecsAndCountChangesEquality() {
        List<ItemStack> slots = List.of(new ItemStack(Items.STONE, 5), ItemStack.EMPTY, ItemStack.EMPTY,
                new ItemStack(Items.IRON_INGOT, 64));
        BackpackContents contents = BackpackContents.of(slots);

        // Encoding and then parsing with the data codec must give back an equal value.
        assertEquals(contents, BackpackContents.CODEC.parse(BackpackContents.CODEC.encodeStart(contents)));
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(RegistryAccess.BUILTIN);
        BackpackContents.STREAM_CODEC.encode(buf, contents);
        BackpackContents read = BackpackContents.STREAM_CODEC.decode(buf);
        assertEquals(contents, read);
        // Stone stays at slot 0 and iron at slot 3, so the two empty slots between them are kept
        // rather than packed away.
        assertEquals(List.of(0, 3), List.of(slotOf(read, Items.STONE), slotOf(read, Items.IRON_INGOT)));

        slots.get(3).shrink(1);
        // Only the iron count changed, from 64 to 63, so equality depends on counts as well as
        // items.
        assertNotEquals(contents, BackpackContents.of(slots));
    }

    private static int slotOf(BackpackContents contents, Item item) {
        // Four empty slots to fill; a result of -1 means no slot holds the item.
        List<ItemStack> back = new ArrayList<>(Collections.nCopies(4, ItemStack.EMPTY));
        contents.copyInto(back);
        for (int i = 0; i < back.size(); i++) {
            if (back.get(i).is(item)) return i;
        }
        return -1;
    }
}
