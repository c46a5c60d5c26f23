/*
 * Draws a container screen for CatInventoryMenu as flat themed fills instead of a texture: an
 * outline, the panel, a title strip with a rose accent, and a frame behind every slot. Two buttons
 * sit under the player inventory: Sit/Stand, which sends button id 0 for this container through
 * the game mode, and Done. Each container tick relabels the sit button from the menu's cat, so it
 * reads Stand while a sit request is active.
 */
package com.torvalia.boykisser.client.gui;

import com.torvalia.boykisser.inventory.CatInventoryMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class BackpackScreen extends AbstractContainerScreen<CatInventoryMenu> {
   private MenuButton sitButton;

   public BackpackScreen(CatInventoryMenu menu, Inventory inventory, Component title) {
      super(menu, inventory, title);
      // The panel is 176 by 198, with the player inventory label at y 74 inside it.
      this.imageWidth = 176;
      this.imageHeight = 198;
      this.inventoryLabelY = 74;
   }

   @Override
   protected void init() {
      super.init();
      // Both buttons are 78 wide, at x 8 and x 90 inside the panel: 90 + 78 = 168, leaving the
      // same 8-pixel margin on the right of the 176-wide panel.
      int buttonY = this.topPos + 166;
      this.sitButton = this.addRenderableWidget(new MenuButton(this.leftPos + 8, buttonY,
         78,
         Component.translatable("screen.boykisser.backpack.sit"), button -> {
            // Without a game mode there is nothing to send the click through, so the button does
            // nothing.
            if (this.minecraft.gameMode != null) this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, 0);
         }));
      this.addRenderableWidget(new MenuButton(this.leftPos + 90, buttonY,
         78, CommonComponents.GUI_DONE, button -> this.onClose()));
   }

   @Override
   protected void containerTick() {
      super.containerTick();
      // When the menu has no cat, the label keeps its last text.
      if (this.menu.cat() != null)
         this.sitButton.setMessage(Component.translatable(this.menu.cat().hasSitRequest() ? "screen.boykisser.backpack.stand" : "screen.boykisser.backpack.sit"));
   }

   @Override
   protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
      // The outline is one pixel larger than the panel on every side, and the panel fill drawn
      // over it leaves only that one-pixel border showing.
      graphics.fill(this.leftPos - 1, this.topPos - 1, this.leftPos + this.imageWidth + 1, this.topPos + this.imageHeight + 1, MenuTheme.BORDER);
      graphics.fill(this.leftPos, this.topPos, this.leftPos + this.imageWidth, this.topPos + this.imageHeight, MenuTheme.BACKGROUND);
      // The 14-pixel title strip holds the title drawn at y 4; its first 3 pixels are painted rose
      // as an accent.
      graphics.fill(this.leftPos, this.topPos, this.leftPos + this.imageWidth, this.topPos + 14, MenuTheme.SURFACE);
      graphics.fill(this.leftPos, this.topPos, this.leftPos + 3, this.topPos + 14, MenuTheme.ROSE);
      for (var slot : this.menu.slots) {
         int x = this.leftPos + slot.x, y = this.topPos + slot.y;
         // Slot positions are relative to the panel, so each gets an 18-pixel border square and
         // then a 16-pixel surface square, matching the item area.
         graphics.fill(x - 1, y - 1, x + 17, y + 17, MenuTheme.BORDER);
         graphics.fill(x, y, x + 16, y + 16, MenuTheme.SURFACE);
      }
   }

   @Override
   protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
      // Label coordinates are panel-relative, because the container screen translates to
      // leftPos/topPos before renderLabels.
      MenuTheme.label(graphics, this.font, this.title, 8, 4, this.imageWidth - 16, MenuTheme.TEXT);
      graphics.drawString(this.font, this.playerInventoryTitle, 8, this.inventoryLabelY, MenuTheme.MUTED, false);
   }

   @Override
   public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
      super.render(graphics, mouseX, mouseY, partialTick);
      // The hover tooltip is drawn after everything else so it appears above the slots and
      // buttons.
      this.renderTooltip(graphics, mouseX, mouseY);
   }
}
