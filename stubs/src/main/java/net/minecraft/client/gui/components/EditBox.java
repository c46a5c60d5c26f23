// Stand-in for Minecraft's EditBox (not the real class): a text field; the host types with insertText/setValue.
package net.minecraft.client.gui.components;

import java.util.function.BiFunction;
import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;
    private BiFunction<String, Integer, FormattedCharSequence> formatter = (text, pos) -> FormattedCharSequence.forward(text, Style.EMPTY);

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) setValue(value.substring(0, maxLength));
    }

    public String getValue() { return value; }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    /**
     * Always appends at the end; the real EditBox inserts at the cursor and replaces any
     * selection.
     */
    public void insertText(String text) { setValue(value + text); }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    public void setFormatter(BiFunction<String, Integer, FormattedCharSequence> formatter) { this.formatter = formatter; }

    public String getDisplayedValue() { return formatter.apply(value, 0).text(); }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(getX() - 1, getY() - 1, getX() + width + 1, getY() + height + 1, 0xFFA0A0A0);
        graphics.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        // No cursor is drawn and the text never scrolls, so only the first width - 8 pixels of the
        // value are visible.
        graphics.drawString(font, font.plainSubstrByWidth(getDisplayedValue(), width - 8), getX() + 4, getY() + (height - 8) / 2, active ? 0xFFE0E0E0 : 0xFF707070, true);
    }
}
