// Stand-in for Minecraft's ConfirmLinkScreen (not the real class): asks Yes/No before "opening" a link, which is only recorded.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class ConfirmLinkScreen extends Screen {
    public static final List<String> OPENED_LINKS = new ArrayList<>();
    private final Screen parent;
    private final String url;

    public ConfirmLinkScreen(Screen parent, String url) {
        super(Component.literal("Open link?"));
        this.parent = parent; this.url = url;
    }

    public static Button.OnPress confirmLink(Screen parent, String url) {
        return button -> Minecraft.getInstance().setScreen(new ConfirmLinkScreen(parent, url));
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.create(width / 2 - 105, height / 2 + 20, 100, 20, Component.literal("Yes"), button -> {
            // The link is only recorded and printed; the real screen opens it in the system
            // browser.
            OPENED_LINKS.add(url);
            System.out.println("[link] " + url);
            minecraft.setScreen(parent);
        }));
        addRenderableWidget(Button.create(width / 2 + 5, height / 2 + 20, 100, 20, Component.literal("No"), button -> minecraft.setScreen(parent)));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, height / 2 - 30, 0xFFFFFFFF);
        graphics.drawCenteredString(font, Component.literal(url), width / 2, height / 2 - 10, 0xFFA0A0FF);
    }
}
