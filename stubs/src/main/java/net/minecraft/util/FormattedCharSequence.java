// Stand-in for Minecraft's FormattedCharSequence (not the real class): styled text runs, readable back as text().
package net.minecraft.util;

import net.minecraft.network.chat.Style;

public interface FormattedCharSequence {
    String text();

    Style style();

    static FormattedCharSequence forward(String text, Style style) {
        return new Run(text, style);
    }

    record Run(String text, Style style) implements FormattedCharSequence {
        @Override
        public String toString() {
            return text;
        }
    }
}
