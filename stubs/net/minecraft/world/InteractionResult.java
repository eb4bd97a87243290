// Stand-in for Minecraft: the outcome of a use or attack.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    SUCCESS_SERVER,
    PASS,
    FAIL;

    public boolean consumesAction() { return this == SUCCESS || this == SUCCESS_SERVER; }
}
