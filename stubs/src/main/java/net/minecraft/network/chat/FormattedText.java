// Stand-in for Minecraft's FormattedText (not the real class): text that can give its plain string.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();

    static FormattedText of(String text) {
        return () -> text;
    }
}
