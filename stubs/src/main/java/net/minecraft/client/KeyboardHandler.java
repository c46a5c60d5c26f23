// Stand-in for Minecraft's KeyboardHandler (not the real class): holds the clipboard string.
package net.minecraft.client;

public class KeyboardHandler {
    /**
     * Kept in memory, unlike Minecraft, which uses the system clipboard.
     */
    private String clipboard = "";

    public void setClipboard(String text) { clipboard = text; }

    public String getClipboard() { return clipboard; }
}
