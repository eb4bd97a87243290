// Stand-in for Minecraft: what a living entity looks like this frame.
package net.minecraft.client.renderer.entity.state;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.FabricRenderState;
import net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey;

import org.jspecify.annotations.Nullable;

public class LivingEntityRenderState implements FabricRenderState {
    public double x;
    public double y;
    public double z;
    public boolean isInvisible;
    public boolean isCrouching;
    public int outlineColor;
    private final Map<RenderStateDataKey<?>, Object> data = new HashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> @Nullable T getData(RenderStateDataKey<T> key) {
        return (T) data.get(key);
    }

    @Override
    public <T> void setData(RenderStateDataKey<T> key, @Nullable T value) {
        data.put(key, value);
    }
}
