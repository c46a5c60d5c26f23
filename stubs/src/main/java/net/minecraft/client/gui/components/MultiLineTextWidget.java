// Stand-in for Minecraft's MultiLineTextWidget (not the real class): wrapped text lines.
package net.minecraft.client.gui.components;

import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class MultiLineTextWidget extends AbstractWidget {
    private final Font font;
    private int maxWidth = Integer.MAX_VALUE / 2;
    private boolean centered;

    public MultiLineTextWidget(Component message, Font font) {
        super(0, 0, 0, 0, message);
        this.font = font;
        updateSize();
    }

    public MultiLineTextWidget setMaxWidth(int maxWidth) { this.maxWidth = maxWidth; updateSize(); return this; }

    public MultiLineTextWidget setCentered(boolean centered) { this.centered = centered; return this; }

    public List<String> lines() { return font.wrap(getMessage().getString(), maxWidth); }

    private void updateSize() {
        List<String> lines = lines();
        width = lines.stream().mapToInt(font::width).max().orElse(0);
        height = lines.size() * font.lineHeight;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        List<String> lines = lines();
        for (int i = 0; i < lines.size(); i++) {
            int x = centered ? getX() + (width - font.width(lines.get(i))) / 2 : getX();
            graphics.drawString(font, lines.get(i), x, getY() + i * font.lineHeight, 0xFFFFFFFF, true);
        }
    }
}
