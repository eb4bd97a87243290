// Stand-in for Minecraft: literal text contents.
package net.minecraft.network.chat;

public record PlainTextContents(String text) implements ComponentContents {
}
