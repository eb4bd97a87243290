// Stand-in for Minecraft: the kinds of slot click.
package net.minecraft.world.inventory;

/**
 * Minecraft also has CLONE and QUICK_CRAFT (drag) inputs, which this stub lacks.
 */
public enum ContainerInput {
    PICKUP,
    QUICK_MOVE,
    SWAP,
    THROW,
    PICKUP_ALL
}
