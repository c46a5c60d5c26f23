/*
 * Computes the centred menu rectangle, plus the content and footer positions inside it, that the
 * screens use to place their widgets.
 */
package com.torvalia.boykisser.client.gui;

public record MenuLayout(int left, int top, int width, int height) {
    public static final int PADDING = 12;
    public static final int CONTROL_HEIGHT = 24;
    public static final int ROW_HEIGHT = 36;

    public static MenuLayout fit(int screenWidth, int screenHeight) {
        // The menu is capped at 568 by 360 and keeps an 8-pixel margin on each side. A 427 by 240
        // screen gives a 411 by 224 menu at (8, 8), with footerY 196 and contentHeight 108.
        int menuWidth = Math.max(0, Math.min(568, screenWidth - 16));
        int menuHeight = Math.max(0, Math.min(360, screenHeight - 16));
        return new MenuLayout((screenWidth - menuWidth) / 2, (screenHeight - menuHeight) / 2, menuWidth, menuHeight);
    }

    public int contentX() { return left + PADDING; }
    public int contentY() { return top + 64; }
    public int contentWidth() { return width - PADDING * 2; }
    public int contentHeight() { return Math.max(0, footerY() - contentY() - 16); }
    public int footerY() { return top + height - PADDING - CONTROL_HEIGHT; }
    public int rows(int rowHeight) { return Math.max(1, contentHeight() / rowHeight); }
    public int pages(int entries, int rowHeight) { return Math.max(1, Math.ceilDiv(entries, rows(rowHeight))); }
}
