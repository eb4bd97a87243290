// Stand-in for Minecraft: a renderer that owns layers and a model.
package net.minecraft.client.renderer.entity;

public interface RenderLayerParent<S, M> {
    M getModel();
}
