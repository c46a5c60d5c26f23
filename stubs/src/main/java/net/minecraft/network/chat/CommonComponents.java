// Stand-in for Minecraft's CommonComponents (not the real class): shared GUI texts.
package net.minecraft.network.chat;

public class CommonComponents {
    public static final Component EMPTY = Component.empty();
    public static final Component GUI_DONE = Component.translatable("gui.done");
    public static final Component GUI_BACK = Component.translatable("gui.back");
    public static final Component GUI_CANCEL = Component.translatable("gui.cancel");
}
