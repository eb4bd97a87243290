// Stand-in for Minecraft: GUI draw calls, recorded one text line per call.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.cursor.CursorType;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Records each draw call as one text line, offset by translate, instead of drawing; a tooltip set
 * during the frame is added only when flushTooltip runs.
 */
public class GuiGraphicsExtractor {
    private final List<String> lines = new ArrayList<>();
    private int dx;
    private int dy;
    private @Nullable String tooltip;

    public List<String> lines() {
        return lines;
    }

    public void translate(int x, int y) {
        dx += x;
        dy += y;
    }

    private String at(int x, int y) {
        return (x + dx) + "," + (y + dy);
    }

    /**
     * Corners are not swapped, so x1 below x0 gives a negative width here, unlike Minecraft, which
     * swaps them.
     */
    public void fill(int x0, int y0, int x1, int y1, int argb) {
        lines.add("fill " + at(x0, y0) + " " + (x1 - x0) + "x" + (y1 - y0) + " #" + Integer.toHexString(argb).toUpperCase());
    }

    public void item(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            lines.add("item " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount() + " " + at(x, y));
        }
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        blit(pipeline, texture, x, y, u, v, width, height, width, height, textureWidth, textureHeight);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int uWidth, int vHeight, int textureWidth, int textureHeight) {
        lines.add("blit " + texture + " " + at(x, y) + " " + width + "x" + height + " uv " + (int) u + "," + (int) v + " " + uWidth + "x" + vHeight);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        lines.add("sprite " + sprite + " " + at(x, y) + " " + width + "x" + height + missing(sprite));
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int textureWidth, int textureHeight, int u, int v, int x, int y, int width, int height) {
        if (width > 0 && height > 0) {
            lines.add("sprite " + sprite + " " + at(x, y) + " " + width + "x" + height + " uv " + u + "," + v + missing(sprite));
        }
    }

    // Only the mod's own sprites ship here; vanilla art is not part of the stand-in.
    private static String missing(Identifier sprite) {
        if (sprite.getNamespace().equals("minecraft")) return "";
        String path = "assets/" + sprite.getNamespace() + "/textures/gui/sprites/" + sprite.getPath() + ".png";
        return Thread.currentThread().getContextClassLoader().getResource(path) == null ? " MISSING" : "";
    }

    public void text(Font font, String text, int x, int y, int argb) {
        lines.add("text \"" + text + "\" " + at(x, y) + " #" + Integer.toHexString(argb).toUpperCase());
    }

    public void text(Font font, Component text, int x, int y, int argb) {
        text(font, text.getString(), x, y, argb);
    }

    public void text(Font font, Component text, int x, int y, int argb, boolean dropShadow) {
        text(font, text.getString(), x, y, argb);
    }

    /**
     * Records the whole text as one line at x,y, ignoring lineWidth and dropShadow, where
     * Minecraft splits the text into lines of at most lineWidth.
     */
    public void textWithWordWrap(Font font, FormattedText text, int x, int y, int lineWidth, int argb, boolean dropShadow) {
        text(font, text.getString(), x, y, argb);
    }

    public void setComponentTooltipForNextFrame(Font font, List<Component> lines, int x, int y) {
        tooltip = "tooltip " + at(x, y) + " " + lines.stream().map(c -> "\"" + c.getString() + "\"").collect(Collectors.joining(" | "));
    }

    public void flushTooltip() {
        if (tooltip != null) lines.add(tooltip);
        tooltip = null;
    }

    public void nextStratum() {
        lines.add("stratum");
    }

    public void requestCursor(CursorType cursor) {
        lines.add("cursor " + cursor);
    }
}
