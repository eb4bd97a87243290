// Stand-in for Fabric API: key of extra data on a render state (identity).
package net.fabricmc.fabric.api.client.rendering.v1;

public final class RenderStateDataKey<T> {
    private RenderStateDataKey() {
    }

    public static <T> RenderStateDataKey<T> create() {
        return new RenderStateDataKey<>();
    }
}
