// Stand-in for Minecraft's Font (not the real class): fixed 6 px per character, 9 px lines.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    /**
     * Every character counts as 6 px here; the real Font adds up per-glyph advances, so narrow
     * letters such as i take less width.
     */
    public int width(String text) { return text.length() * 6; }

    public String plainSubstrByWidth(String text, int maxWidth) { return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth / 6))); }

    public List<String> wrap(String text, int maxWidth) {
        int perLine = Math.max(1, maxWidth / 6);
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ", -1)) {
                if (line.isEmpty() || line.length() + 1 + word.length() > perLine) {
                    if (!line.isEmpty()) lines.add(line);
                    for (line = word; line.length() > perLine; line = line.substring(perLine)) lines.add(line.substring(0, perLine));
                } else {
                    line += " " + word;
                }
            }
            lines.add(line);
        }
        return lines;
    }

    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> out = new ArrayList<>();
        for (String line : wrap(text.getString(), maxWidth)) out.add(FormattedCharSequence.forward(line, Style.EMPTY));
        return out;
    }
}
