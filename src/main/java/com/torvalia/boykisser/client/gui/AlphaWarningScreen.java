/*
 * Shows a warning before another screen opens, with body text, a "show again" toggle and
 * Back/Proceed buttons. Proceed opens the target screen, first writing SHOW_ALPHA_WARNING as false
 * and saving the client config when the toggle is off. Back and closing return to the back screen.
 * The layout comes from the base class, which builds it before calling buildContent.
 */
package com.torvalia.boykisser.client.gui;

import com.torvalia.boykisser.config.BoykisserConfig;

import net.minecraft.client.gui.components.MultiLineTextWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class AlphaWarningScreen extends BoykisserScreen {
   private final Screen target;
   private final Screen back;
   /**
    * Starts true, so the config is only written when the user turns the toggle off.
    */
   private boolean showAgain = true;

   public AlphaWarningScreen(Screen target, Screen back) {
      super(Component.translatable("screen.boykisser.alpha.title"), back);
      this.target = target;
      this.back = back;
   }

   public Screen target() { return target; }

   @Override
   protected void buildContent() {
      int textWidth = layout.contentWidth();
      MultiLineTextWidget body = new MultiLineTextWidget(
            Component.translatable("screen.boykisser.alpha.body"), font)
         .setMaxWidth(textWidth).setCentered(false);
      body.setPosition(layout.contentX(), layout.top() + 44);
      addRenderableWidget(body);

      int y = layout.footerY() - 40;
      addRenderableWidget(MenuButton.toggle(layout.contentX(), y, layout.contentWidth(),
         Component.translatable("screen.boykisser.alpha.show_again"), () -> showAgain, value -> showAgain = value));

      // The two footer buttons share the content width minus an 8-pixel gap, e.g. width 200 gives
      // 96 each, with the second starting at x + 104.
      int half = (layout.contentWidth() - 8) / 2;
      addRenderableWidget(new MenuButton(layout.contentX(), layout.footerY(), half,
         Component.translatable("screen.boykisser.alpha.back"), button -> onClose()));
      addRenderableWidget(new MenuButton(layout.contentX() + half + 8, layout.footerY(), half,
         Component.translatable("screen.boykisser.alpha.proceed"), button -> proceed()).primary());
   }

   private void proceed() {
      // Only the "don't show again" choice is persisted; leaving the toggle on changes nothing on
      // disk.
      if (!showAgain) {
         BoykisserConfig.SHOW_ALPHA_WARNING.set(false);
         BoykisserConfig.CLIENT_SPEC.save();
      }
      minecraft.setScreen(target);
   }

   /**
    * Returns to the back screen that was also passed to the base class as its parent.
    */
   @Override
   public void onClose() { minecraft.setScreen(back); }
}
