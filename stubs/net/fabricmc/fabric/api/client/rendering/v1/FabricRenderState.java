// Stand-in for Fabric API: extra keyed data on entity render states (the states keep the map).
package net.fabricmc.fabric.api.client.rendering.v1;

import org.jspecify.annotations.Nullable;

public interface FabricRenderState {
    <T> @Nullable T getData(RenderStateDataKey<T> key);

    <T> void setData(RenderStateDataKey<T> key, @Nullable T value);
}
