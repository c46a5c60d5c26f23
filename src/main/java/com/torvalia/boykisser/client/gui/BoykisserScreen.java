/*
 * Base for the mod's menu screens. Each init rebuilds a MenuLayout from the current screen size
 * and then calls the subclass's buildContent, so layout is always set before widgets use it. The
 * background is a full-screen tint plus the themed frame with the title. Closing returns to the
 * parent screen, and the game is never paused.
 */
package com.torvalia.boykisser.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public abstract class BoykisserScreen extends Screen {
   protected final Screen parent;
   protected MenuLayout layout;

   protected BoykisserScreen(Component title, Screen parent) {
      super(title);
      this.parent = parent;
   }

   @Override protected void init() {
      // init runs again on resize and on rebuildWidgets, so the layout always matches the current
      // size.
      this.layout = MenuLayout.fit(this.width, this.height);
      this.buildContent();
   }

   protected abstract void buildContent();

   @Override
   public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
      graphics.fill(0, 0, this.width, this.height, 0xBA151A1C);
      MenuTheme.frame(graphics, this.font, this.layout, this.title);
   }

   @Override public void onClose() { this.minecraft.setScreen(this.parent); }
   @Override public boolean isPauseScreen() { return false; }
}
