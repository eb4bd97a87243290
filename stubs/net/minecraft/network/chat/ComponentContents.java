// Stand-in for Minecraft: what a component shows before its siblings.
package net.minecraft.network.chat;

public interface ComponentContents {
    String text();
}
