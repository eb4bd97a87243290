package dev.mivatec;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.mivatec.storage.BackpackContents;

import io.netty.buffer.ByteBuf;

import java.util.function.UnaryOperator;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Everything that makes a backpack what it is: its contents, its installed
 * upgrades, and the state of the machine upgrades in it.
 */
public final class ModComponents {
    /** Storage. */
    public static final DataComponentType<BackpackContents> CONTENTS = register("contents",
            builder -> builder.persistent(BackpackContents.CODEC).networkSynchronized(BackpackContents.STREAM_CODEC));

    /** The upgrade cards installed in this backpack. */
    public static final DataComponentType<BackpackContents> UPGRADES = register("upgrades",
            builder -> builder.persistent(BackpackContents.CODEC).networkSynchronized(BackpackContents.STREAM_CODEC));

    /** On the upgrade card itself: a switched-off upgrade stays installed and
     * keeps its settings, it just does nothing. */
    public static final DataComponentType<Boolean> UPGRADE_DISABLED = register("upgrade_disabled",
            builder -> builder.persistent(Codec.BOOL).networkSynchronized(ByteBufCodecs.BOOL));

    /** The item filter on an upgrade card. */
    public static final DataComponentType<BackpackContents> FILTER = register("filter",
            builder -> builder.persistent(BackpackContents.CODEC).networkSynchronized(BackpackContents.STREAM_CODEC));

    /** Smelting Upgrade: what is in the little furnace in the backpack, kept apart from CONTENTS. */
    public static final DataComponentType<BackpackContents> FURNACE_ITEMS = register("furnace_items",
            builder -> builder.persistent(BackpackContents.CODEC).networkSynchronized(BackpackContents.STREAM_CODEC));

    /**
     * Cook state for the smelting upgrade's furnace, kept separate from the blast furnace state
     * below.
     */
    public static final DataComponentType<FurnaceState> FURNACE_STATE = register("furnace_state",
            builder -> builder.persistent(FurnaceState.CODEC).networkSynchronized(FurnaceState.STREAM_CODEC));

    public static final DataComponentType<FurnaceState> BLAST_FURNACE_STATE = register("blast_furnace_state",
            builder -> builder.persistent(FurnaceState.CODEC).networkSynchronized(FurnaceState.STREAM_CODEC));

    /** Burn and cook progress of a furnace upgrade. */
    public record FurnaceState(int litRemaining, int litTotal, int cookTimer, int cookTotal) {
        /**
         * Returned for a backpack that has no furnace state yet; all four counters are zero.
         */
        public static final FurnaceState EMPTY = new FurnaceState(0, 0, 0, 0);

        /**
         * Every field is optional and defaults to 0, so partial or missing data decodes to an idle
         * furnace instead of failing.
         */
        public static final Codec<FurnaceState> CODEC = RecordCodecBuilder.create(i -> i.group(
                        Codec.INT.optionalFieldOf("lit_remaining", 0).forGetter(FurnaceState::litRemaining),
                        Codec.INT.optionalFieldOf("lit_total", 0).forGetter(FurnaceState::litTotal),
                        Codec.INT.optionalFieldOf("cook_timer", 0).forGetter(FurnaceState::cookTimer),
                        Codec.INT.optionalFieldOf("cook_total", 0).forGetter(FurnaceState::cookTotal))
                .apply(i, FurnaceState::new));

        /**
         * VAR_INT keeps small tick counts short on the wire; the field order must match on both
         * sides.
         */
        public static final StreamCodec<ByteBuf, FurnaceState> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, FurnaceState::litRemaining,
                ByteBufCodecs.VAR_INT, FurnaceState::litTotal,
                ByteBufCodecs.VAR_INT, FurnaceState::cookTimer,
                ByteBufCodecs.VAR_INT, FurnaceState::cookTotal,
                FurnaceState::new);
    }

    /**
     * The builder is applied before build(), so persistence and sync settings are fixed at
     * registration. Each name must be unique within the namespace.
     */
    private static <T> DataComponentType<T> register(String name, UnaryOperator<DataComponentType.Builder<T>> builder) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, MivaTec.id(name),
                builder.apply(DataComponentType.builder()).build());
    }

    /**
     * Calling this triggers the static initializers above, so the component types are registered
     * when MivaTec calls it.
     */
    static void init() {
        // Classes are loaded lazily; this forces ours to register.
    }

    private ModComponents() {
    }
}
