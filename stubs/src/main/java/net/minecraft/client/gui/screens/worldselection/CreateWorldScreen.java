// Stand-in for Minecraft's CreateWorldScreen (not the real class): Create New World runs a host hook, Cancel goes back.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CreateWorldScreen extends Screen {
    public static Runnable onCreate = () -> {};
    private final Screen lastScreen;

    public CreateWorldScreen(Screen lastScreen) {
        super(Component.literal("Create New World"));
        this.lastScreen = lastScreen;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.create(width / 2 - 155, height - 28, 150, 20, Component.literal("Create New World"), button -> {
            minecraft.setScreen(null);
            // Runs the static hook in place of creating and loading a world as Minecraft does.
            onCreate.run();
        }));
        addRenderableWidget(Button.create(width / 2 + 5, height - 28, 150, 20, Component.literal("Cancel"), button -> onClose()));
    }

    @Override
    public void onClose() { minecraft.setScreen(lastScreen); }
}
