/*
 * Landing menu: a two-column grid of buttons opens the guide, the settings screen and external
 * pages, and a footer offers copying a link, reading credits or going back. Link buttons go
 * through the vanilla link confirmation screen. A splash line picked when the screen is created
 * and a status message set by the copy button are drawn each frame on top of what the superclass
 * renders.
 */
package com.torvalia.boykisser.client.gui;

import com.torvalia.boykisser.util.UpdateChecker;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class HomeScreen extends BoykisserScreen {
    /**
     * Public constants; MODRINTH serves both a link button and the copy button.
     */
    public static final String MODRINTH = "https://mods.example/project";
    public static final String DISCORD = "https://chat.example/invite";
    /**
     * Picked once per screen instance, so widget rebuilds such as on resize keep the same splash.
     */
    private final String splash = SplashText.next();
    /**
     * Starts empty and is set by the copy button. buildContent does not reset it, so the message
     * survives widget rebuilds until a new HomeScreen is opened.
     */
    private Component status = CommonComponents.EMPTY;

    /**
     * The title carries the current version reported by UpdateChecker.
     */
    public HomeScreen(Screen parent) { super(Component.literal("Boykisser " + UpdateChecker.currentVersion()), parent); }

    @Override
    protected void buildContent() {
        // Two columns with an 8-pixel gap; grid rows are MenuLayout.ROW_HEIGHT apart.
        int x = layout.contentX(), y = layout.contentY(), width = (layout.contentWidth() - 8) / 2;
        addRenderableWidget(new MenuButton(x, y, width, Component.translatable("screen.boykisser.home.guide"), button -> minecraft.setScreen(new GuideScreen(this))).icon("book-open"));
        addRenderableWidget(new MenuButton(x + width + 8, y, width, Component.translatable("screen.boykisser.home.settings"), button -> minecraft.setScreen(new BoykisserSettingsScreen(this))).icon("settings-2"));
        // confirmLink builds a press handler that asks for confirmation before opening the address
        // and then returns to this screen.
        addRenderableWidget(new MenuButton(x, y + MenuLayout.ROW_HEIGHT, width, Component.literal("Modrinth"), ConfirmLinkScreen.confirmLink(this, MODRINTH)).icon("modrinth"));
        addRenderableWidget(new MenuButton(x + width + 8, y + MenuLayout.ROW_HEIGHT, width, Component.literal("Discord"), ConfirmLinkScreen.confirmLink(this, DISCORD)).icon("discord"));
        addRenderableWidget(new MenuButton(x, y + 2 * MenuLayout.ROW_HEIGHT, width, Component.literal("YouTube"), ConfirmLinkScreen.confirmLink(this, "https://video.example/channel")).icon("youtube"));
        addRenderableWidget(new MenuButton(x + width + 8, y + 2 * MenuLayout.ROW_HEIGHT, width, Component.literal("Ko-fi"), ConfirmLinkScreen.confirmLink(this, "https://tips.example/creator")).icon("kofi"));

        // Three footer buttons fill the content width; dividing the width minus 8 by three leaves
        // two 4-pixel gaps.
        int footerWidth = (layout.contentWidth() - 8) / 3;
        // Puts the link on the system clipboard and sets the confirmation drawn just above the
        // footer.
        addRenderableWidget(new MenuButton(x, layout.footerY(), footerWidth, Component.translatable("screen.boykisser.home.copy"), button -> { minecraft.keyboardHandler.setClipboard(MODRINTH); status = Component.translatable("screen.boykisser.home.copied"); }).icon("copy"));
        // Credits reuse GuideScreen with their own title and chapter list, so those pages get the
        // same paging and navigation.
        addRenderableWidget(new MenuButton(x + footerWidth + 4, layout.footerY(), footerWidth, Component.translatable("screen.boykisser.home.credits"), button -> minecraft.setScreen(new GuideScreen(this, Component.translatable("screen.boykisser.home.credits"), List.of("credits_team", "credits_assets", "privacy")))));
        addRenderableWidget(new MenuButton(x + (footerWidth + 4) * 2, layout.footerY(), footerWidth, CommonComponents.GUI_BACK, button -> onClose()));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // The splash sits between the header band and the button grid, truncated to the content
        // width by MenuTheme.label.
        MenuTheme.label(graphics, font, Component.literal(splash), layout.contentX(), layout.top() + 44, layout.contentWidth(), MenuTheme.ROSE);
        // Drawn 20 pixels above the footer row; an empty status shows nothing.
        MenuTheme.label(graphics, font, status, layout.contentX(), layout.footerY() - 20, layout.contentWidth(), MenuTheme.JADE);
    }
}
