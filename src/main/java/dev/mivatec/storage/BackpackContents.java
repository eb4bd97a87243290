/*
 * Stores a list of slots compactly as (slot, stack) pairs for item components, with a save codec
 * and a network codec built on the same pairs. of turns a full slot list into pairs, copyInto
 * spreads them back over a slot list, and items gives the stacks without their positions. The
 * entry list can't change after construction, and of and copyInto copy each stack on the way in
 * and out.
 */
package dev.mivatec.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

/**
 * The stored slots behind CONTENTS, UPGRADES, FILTER and FURNACE_ITEMS: each non-empty stack with
 * its slot index, so the empty slots between them survive a save.
 */
public final class BackpackContents {
    public static final BackpackContents EMPTY = new BackpackContents(List.of());

    private record Entry(int slot, ItemStack stack) {
        /**
         * Saved form of one entry: an object with a slot number and the item stack.
         */
        static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i.group(
                        Codec.INT.fieldOf("slot").forGetter(Entry::slot),
                        ItemStack.CODEC.fieldOf("item").forGetter(Entry::stack))
                .apply(i, Entry::new));

        /**
         * Network form: the slot as a var-int, followed by the stack through the optional-stack
         * codec, which also carries empty stacks.
         */
        static final StreamCodec<RegistryFriendlyByteBuf, Entry> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, Entry::slot,
                ItemStack.OPTIONAL_STREAM_CODEC, Entry::stack,
                Entry::new);
    }

    public static final Codec<BackpackContents> CODEC =
            Entry.CODEC.listOf().xmap(BackpackContents::new, contents -> contents.entries);

    public static final StreamCodec<RegistryFriendlyByteBuf, BackpackContents> STREAM_CODEC =
            Entry.STREAM_CODEC.apply(ByteBufCodecs.list()).map(BackpackContents::new, contents -> contents.entries);

    private final List<Entry> entries;

    private BackpackContents(List<Entry> entries) {
        // List.copyOf gives an unmodifiable list, so a list handed in by of or by a codec can't
        // change a stored value later.
        this.entries = List.copyOf(entries);
    }

    /** Copies each non-empty stack, so later changes to the slots don't reach the stored value. */
    public static BackpackContents of(List<ItemStack> items) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isEmpty()) {
                // Example: [stone, empty, dirt] becomes entries (0, stone) and (2, dirt). The gap
                // at 1 is kept only by the indices.
                entries.add(new Entry(i, items.get(i).copy()));
            }
        }
        // An all-empty list reuses EMPTY instead of making a new empty value.
        return entries.isEmpty() ? EMPTY : new BackpackContents(entries);
    }

    /** The non-empty stacks in slot order. */
    public List<ItemStack> items() {
        // The slot indices are dropped, so gaps vanish: the example above gives [stone, dirt].
        return this.entries.stream().map(Entry::stack).toList();
    }

    public boolean isEmpty() {
        return this.entries.isEmpty();
    }

    /** Writes copies back at their slot positions; slots past the end of the list are skipped. */
    public void copyInto(List<ItemStack> items) {
        for (Entry entry : this.entries) {
            // Slots without an entry are left as they are, so callers start from a list of empty
            // stacks. An entry at slot 5 written into a 3-slot list is dropped.
            if (entry.slot() < items.size()) {
                items.set(entry.slot(), entry.stack().copy());
            }
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof BackpackContents contents) || contents.entries.size() != this.entries.size()) {
            return false;
        }
        for (int i = 0; i < this.entries.size(); i++) {
            Entry a = this.entries.get(i);
            Entry b = contents.entries.get(i);
            // Entries are compared pairwise in list order. ItemStack.matches checks item, count
            // and components.
            if (a.slot() != b.slot() || !ItemStack.matches(a.stack(), b.stack())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        for (Entry entry : this.entries) {
            // Only slot, item and count feed the hash. Values equal under equals always hash the
            // same, while stacks that differ only in components share a hash.
            hash = 31 * hash + Objects.hash(entry.slot(), entry.stack().getItem(), entry.stack().getCount());
        }
        return hash;
    }
}
