// Stand-in for Minecraft: a one-line text field; typed text goes at the end.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public class EditBox extends AbstractWidget {
    private static final Identifier FIELD = Identifier.withDefaultNamespace("widget/text_field");
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private boolean editable = true;
    private int textColor = 0xFFE0E0E0;
    private int textColorUneditable = 0xFF707070;
    private @Nullable Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    public String getValue() {
        return value;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setMaxLength(int maxLength) {
        // Only the limit is stored here; Minecraft also cuts a longer current value to the new
        // length and tells the responder.
        this.maxLength = maxLength;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextColorUneditable(int color) {
        textColorUneditable = color;
    }

    /**
     * Ignored here, where Minecraft uses it to change how highlighted text is coloured.
     */
    public void setInvertHighlightedTextColor(boolean invert) {
    }

    public boolean canConsumeInput() {
        return isActive() && isFocused() && editable;
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!canConsumeInput() || Character.isISOControl(event.codepoint())) return false;
        if (value.length() < maxLength) setValue(value + Character.toString(event.codepoint()));
        return true;
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (bordered) graphics.blitSprite(RenderPipelines.GUI_TEXTURED, FIELD, getX(), getY(), width, height);
        // Drawn at the widget corner, where Minecraft insets the text inside the border when
        // bordered.
        graphics.text(font, value, getX(), getY(), editable ? textColor : textColorUneditable);
    }
}
