// Stand-in for Minecraft: registry of values by id, int id, holder and tag; entries in registration order.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

import org.jspecify.annotations.Nullable;

/**
 * A concrete class that never freezes, so entries can be added at any time; in the game, Registry
 * is an interface, mostly backed by MappedRegistry, which refuses new entries once frozen.
 */
public class Registry<T> implements IdMap<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new HashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        return register(registry, ResourceKey.create(registry.key, id), value);
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        registry.add(key, value);
        return value;
    }

    private synchronized void add(ResourceKey<T> entry, T value) {
        if (byKey.containsKey(entry) || byValue.containsKey(value)) throw new IllegalStateException("Registered twice: " + entry);
        Holder.Reference<T> holder = new Holder.Reference<>(entry, value, byId.size());
        byId.add(holder);
        byKey.put(entry, holder);
        byValue.put(value, holder);
    }

    // Host side: a world's data says which entries a tag holds.
    public synchronized void bindTag(TagKey<T> tag, Collection<? extends T> values) {
        tags.put(tag, new HolderSet.Named<>(values.stream().<Holder<T>>map(this::holder).toList()));
    }

    public Optional<Holder.Reference<T>> get(int id) { return Optional.ofNullable(id >= 0 && id < byId.size() ? byId.get(id) : null); }
    public Optional<Holder.Reference<T>> get(ResourceKey<T> entry) { return Optional.ofNullable(byKey.get(entry)); }
    public Optional<Holder.Reference<T>> get(Identifier id) { return get(ResourceKey.create(key, id)); }
    public Optional<HolderSet.Named<T>> get(TagKey<T> tag) { return Optional.ofNullable(tags.get(tag)); }
    public @Nullable T getValue(Identifier id) { return get(id).map(Holder::value).orElse(null); }
    public @Nullable Identifier getKey(T value) { return getHolder(value).map(h -> h.key().identifier()).orElse(null); }
    public Holder.Reference<T> getOrThrow(ResourceKey<T> entry) { return get(entry).orElseThrow(() -> new IllegalStateException("Missing " + entry)); }
    public @Nullable T byId(int id) { return get(id).map(Holder::value).orElse(null); }

    public int getId(T value) { return getHolder(value).map(h -> h.id).orElse(DEFAULT); }

    private Optional<Holder.Reference<T>> getHolder(T value) {
        return Optional.ofNullable(byValue.get(value));
    }

    private Holder.Reference<T> holder(T value) {
        return getHolder(value).orElseThrow(() -> new IllegalStateException("Unregistered " + value + " in " + this));
    }

    public IdMap<Holder<T>> asHolderIdMap() {
        return new IdMap<>() {
            public int getId(Holder<T> holder) { return Registry.this.getId(holder.value()); }
            public @Nullable Holder<T> byId(int id) { return get(id).orElse(null); }
        };
    }

    public Codec<T> byNameCodec() {
        return holderByNameCodec().xmap(Holder::value, this::holder);
    }

    public Codec<Holder<T>> holderByNameCodec() {
        // Throws on an unknown id, where the game's codec returns an error result instead.
        return Identifier.CODEC.xmap(id -> get(id).orElseThrow(() -> new IllegalStateException("Unknown " + id + " in " + this)),
                h -> holder(h.value()).key().identifier());
    }

    @Override
    public String toString() {
        return "Registry[" + key.identifier() + "]";
    }
}
