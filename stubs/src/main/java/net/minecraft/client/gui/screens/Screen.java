// Stand-in for Minecraft's Screen (not the real class): a titled GUI page holding widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public abstract class Screen {
    public int width, height;
    protected Font font;
    protected Minecraft minecraft;
    protected final Component title;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }

    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {}

    protected void rebuildWidgets() {
        children.clear();
        renderables.clear();
        init();
        // Only the Post event fires here; NeoForge also posts ScreenEvent.Init.Pre before init.
        NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this));
    }

    protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    public void addEventWidget(GuiEventListener listener) {
        children.add(listener);
        if (listener instanceof Renderable renderable) renderables.add(renderable);
    }

    public List<GuiEventListener> children() { return children; }

    public List<AbstractWidget> widgets() {
        List<AbstractWidget> out = new ArrayList<>();
        for (GuiEventListener child : children) if (child instanceof AbstractWidget widget) out.add(widget);
        return out;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        for (Renderable renderable : List.copyOf(renderables)) renderable.render(graphics, mouseX, mouseY, partialTick);
    }

    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Fills one flat dark grey, unlike Minecraft, which draws a blurred, panorama or menu
        // background.
        graphics.fill(0, 0, width, height, 0xFF202020);
    }

    public void tick() {}

    public void removed() {}

    public void onClose() { minecraft.setScreen(null); }

    public boolean isPauseScreen() { return true; }
}
