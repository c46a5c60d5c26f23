// Stand-in for Minecraft's Style (not the real class): colour, format flags, click and hover events.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Integer color, Boolean bold, Boolean italic, Boolean underlined, ClickEvent clickEvent,
                    HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null, null, null, null, null, null);

    public Integer getColor() {
        return color;
    }

    public Style withColor(ChatFormatting format) {
        return withColor(format == null ? null : format.getColor());
    }

    public Style withColor(int rgb) {
        return withColor(Integer.valueOf(rgb));
    }

    public Style withColor(Integer rgb) {
        return new Style(rgb, bold, italic, underlined, clickEvent, hoverEvent);
    }

    public Style withBold(Boolean value) {
        return new Style(color, value, italic, underlined, clickEvent, hoverEvent);
    }

    public Style withItalic(Boolean value) {
        return new Style(color, bold, value, underlined, clickEvent, hoverEvent);
    }

    public Style withUnderlined(Boolean value) {
        return new Style(color, bold, italic, value, clickEvent, hoverEvent);
    }

    public Style withClickEvent(ClickEvent event) {
        return new Style(color, bold, italic, underlined, event, hoverEvent);
    }

    public Style withHoverEvent(HoverEvent event) {
        return new Style(color, bold, italic, underlined, clickEvent, event);
    }

    public Style applyFormat(ChatFormatting f) {
        return switch (f) {
            case BOLD -> withBold(true);
            case ITALIC -> withItalic(true);
            case UNDERLINE -> withUnderlined(true);
            case RESET -> EMPTY;
            default -> f.isColor() ? withColor(f.getColor()) : this;
        };
    }
}
