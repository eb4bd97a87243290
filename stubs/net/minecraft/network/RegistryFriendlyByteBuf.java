// Stand-in for Minecraft: heap byte buffer that knows the registries of its side.
package net.minecraft.network;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

import net.minecraft.core.RegistryAccess;

/**
 * Owns its heap bytes; Minecraft's wraps another buffer.
 */
public class RegistryFriendlyByteBuf extends UnpooledHeapByteBuf {
    private final RegistryAccess registryAccess;

    public RegistryFriendlyByteBuf(RegistryAccess registryAccess) {
        super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
        this.registryAccess = registryAccess;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }
}
