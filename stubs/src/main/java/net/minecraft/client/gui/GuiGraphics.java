// Stand-in for Minecraft's GuiGraphics (not the real class): draws fills and text into a BufferedImage.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private static final java.awt.Font AWT_FONT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10);
    private final BufferedImage image;
    private final int scale;
    private int offsetX, offsetY;
    public final List<String> texts = new ArrayList<>();

    public GuiGraphics(int width, int height, int scale) {
        this.scale = scale;
        this.image = new BufferedImage(width * scale, height * scale, BufferedImage.TYPE_INT_RGB);
    }

    public BufferedImage getImage() { return image; }

    public void translate(int dx, int dy) { offsetX += dx; offsetY += dy; }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        int alpha = color >>> 24;
        int left = Math.max(0, (Math.min(x1, x2) + offsetX) * scale), right = Math.min(image.getWidth(), (Math.max(x1, x2) + offsetX) * scale);
        int top = Math.max(0, (Math.min(y1, y2) + offsetY) * scale), bottom = Math.min(image.getHeight(), (Math.max(y1, y2) + offsetY) * scale);
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int under = image.getRGB(x, y), mixed = 0;
                for (int shift = 0; shift < 24; shift += 8)
                    mixed |= (((under >> shift) & 255) * (255 - alpha) + ((color >> shift) & 255) * alpha) / 255 << shift;
                image.setRGB(x, y, mixed);
            }
        }
    }

    /**
     * No texture is drawn: this fills the rectangle with half the shader colour, where the real
     * method samples the texture at u, v.
     */
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        float[] c = RenderSystem.getShaderColor();
        fill(x, y, x + width, y + height, 0xFF000000 | (int) (128 * c[0]) << 16 | (int) (128 * c[1]) << 8 | (int) (128 * c[2]));
    }

    /**
     * Any non-empty stack becomes a plain grey 16 px square; the real method renders the item's
     * model.
     */
    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) fill(x, y, x + 16, y + 16, 0xFF8B8B8B);
    }

    /**
     * dropShadow is ignored here; the real method draws a shadow offset by one pixel when it is
     * true.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        texts.add(text);
        Graphics2D g = image.createGraphics();
        g.scale(scale, scale);
        g.setFont(AWT_FONT);
        g.setColor(new Color(color | ((color & 0xFC000000) == 0 ? 0xFF000000 : 0), true));
        for (int i = 0; i < text.length(); i++) g.drawString(text.substring(i, i + 1), x + offsetX + i * 6, y + offsetY + 8);
        g.dispose();
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) { return drawString(font, text.getString(), x, y, color, dropShadow); }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) { return drawString(font, text.text(), x, y, color, dropShadow); }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
        drawString(font, text.getString(), centerX - font.width(text.getString()) / 2, y, color, true);
    }
}
