// Stand-in for Minecraft's ClickEvent (not the real class): what clicking a chat text does.
package net.minecraft.network.chat;

public record ClickEvent(ClickEvent.Action action, String value) {
    public enum Action {
        OPEN_URL, OPEN_FILE, RUN_COMMAND, SUGGEST_COMMAND, CHANGE_PAGE, COPY_TO_CLIPBOARD
    }

    public Action getAction() {
        return action;
    }

    public String getValue() {
        return value;
    }
}
