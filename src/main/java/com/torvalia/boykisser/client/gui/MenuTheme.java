/*
 * Shared palette and drawing helpers for the menu look: frame paints the panel around a
 * MenuLayout, and label draws single-line text cut to a pixel width.
 */
package com.torvalia.boykisser.client.gui;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class MenuTheme {
    public static final ResourceLocation LOGO = ResourceLocation.fromNamespaceAndPath("boykisser", "textures/gui/brand/boykisser.png");
    /**
     * Colours are ARGB with full alpha, as the fill and drawString calls expect.
     */
    public static final int BACKGROUND = 0xFF21282A, SURFACE = 0xFF303B3D, BORDER = 0xFF637874, TEXT = 0xFFF2F5F0, MUTED = 0xFFB6C3BE, ROSE = 0xFFE7A9BA, JADE = 0xFF7ED6BB;
    private MenuTheme() {}

    public static void frame(GuiGraphics graphics, Font font, MenuLayout layout, Component title) {
        int left = layout.left(), top = layout.top(), right = left + layout.width(), bottom = top + layout.height();
        // A semi-transparent shadow offset 4 pixels down and right, drawn first so the panel
        // covers all of it but its edge.
        graphics.fill(left + 4, top + 4, right + 4, bottom + 4, 0x60000000);
        graphics.fill(left, top, right, bottom, BORDER);
        graphics.fill(left + 1, top + 1, right - 1, bottom - 1, BACKGROUND);
        // A header band 31 pixels tall, then a 3-pixel rose stripe at its left edge and the
        // 24-pixel logo.
        graphics.fill(left + 1, top + 1, right - 1, top + 32, SURFACE);
        graphics.fill(left + 1, top + 1, left + 4, top + 32, ROSE);
        graphics.blit(LOGO, left + 8, top + 4, 0.0F, 0.0F, 24, 24, 24, 24);
        // The title is cut to fit without an ellipsis, unlike in label.
        graphics.drawString(font, font.plainSubstrByWidth(title.getString(), layout.contentWidth() - 28), layout.contentX() + 28, top + 12, TEXT, false);
        // A one-pixel divider 8 pixels above the footer row.
        graphics.fill(layout.contentX(), layout.footerY() - 8, right - MenuLayout.PADDING, layout.footerY() - 7, SURFACE);
    }

    public static void label(GuiGraphics graphics, Font font, Component text, int x, int y, int width, int color) {
        String content = text.getString();
        // Cuts the text and appends "..." so the result, dots included, fits the width; a width
        // narrower than the dots clamps to zero and only the dots are drawn.
        if (font.width(content) > width) content = font.plainSubstrByWidth(content, Math.max(0, width - font.width("...")))+"...";
        graphics.drawString(font, content, x, y, color, false);
    }
}
