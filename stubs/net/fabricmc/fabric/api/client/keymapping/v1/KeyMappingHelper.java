// Stand-in for Fabric API: registers a mod key mapping with the client's key list.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    private KeyMappingHelper() {
    }

    /**
     * Here the mapping is only returned; Fabric API also adds it to the client's key list.
     */
    public static KeyMapping registerKeyMapping(KeyMapping keyMapping) {
        return keyMapping;
    }
}
