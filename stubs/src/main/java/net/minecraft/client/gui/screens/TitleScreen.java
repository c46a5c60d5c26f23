// Stand-in for Minecraft's TitleScreen (not the real class): the main menu with a Singleplayer button.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() { super(Component.literal("Minecraft")); }

    @Override
    protected void init() {
        addRenderableWidget(Button.create(width / 2 - 100, height / 4 + 48, 200, 20, Component.literal("Singleplayer"),
                button -> minecraft.setScreen(new CreateWorldScreen(this))));
        // Only closes the screen, where Minecraft's Quit Game stops the game.
        addRenderableWidget(Button.create(width / 2 - 100, height / 4 + 96, 200, 20, Component.literal("Quit Game"),
                button -> minecraft.setScreen(null)));
    }
}
