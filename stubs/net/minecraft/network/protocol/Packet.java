// Stand-in for Minecraft: a packet handled by a listener of one side.
package net.minecraft.network.protocol;

public interface Packet<T> {
    void handle(T listener);
}
