// Stand-in for Minecraft: lookup of registries by their key.
package net.minecraft.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
    // The one world of this JVM: the built-in registries, plus data registries (enchantments...)
    // made empty on first lookup and filled by whoever supplies the world's data. Server and
    // client share it, so int ids agree on both sides.
    RegistryAccess BUILTIN = new RegistryAccess() {
        private final Map<ResourceKey<?>, Registry<?>> data = new ConcurrentHashMap<>();

        @SuppressWarnings({"unchecked", "rawtypes"})
        public <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
            Registry<?> builtIn = BuiltInRegistries.REGISTRY.getValue(key.identifier());
            // This never throws for an unknown key, unlike Minecraft's lookupOrThrow.
            return (Registry<E>) (builtIn != null ? builtIn : data.computeIfAbsent(key, k -> new Registry((ResourceKey) k)));
        }
    };

    <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key);
}
