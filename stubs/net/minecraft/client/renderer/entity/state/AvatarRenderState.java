// Stand-in for Minecraft: the render state of a player avatar.
package net.minecraft.client.renderer.entity.state;

public class AvatarRenderState extends LivingEntityRenderState {
}
