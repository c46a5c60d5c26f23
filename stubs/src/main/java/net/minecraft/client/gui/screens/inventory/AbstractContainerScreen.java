// Stand-in for Minecraft's AbstractContainerScreen (not the real class): a centred panel showing a menu's slots.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int imageWidth = 176, imageHeight = 166;
    protected int titleLabelX = 8, titleLabelY = 6;
    protected int inventoryLabelX = 8, inventoryLabelY = imageHeight - 94;
    protected int leftPos, topPos;
    protected final T menu;
    protected final Component playerInventoryTitle;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.menu = menu;
        this.playerInventoryTitle = Component.translatable("container.inventory");
    }

    public T getMenu() { return menu; }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void tick() { containerTick(); }

    protected void containerTick() {}

    protected abstract void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, title, titleLabelX, titleLabelY, 0xFF404040, false);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0xFF404040, false);
    }

    /**
     * Draws nothing, where Minecraft's draws the tooltip of the hovered slot's item.
     */
    protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {}

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(graphics, mouseX, mouseY, partialTick);
        renderBg(graphics, partialTick, mouseX, mouseY);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Only item icons are drawn; Minecraft also draws the hovered slot highlight and the
        // carried stack.
        for (Slot slot : menu.slots) graphics.renderItem(slot.getItem(), leftPos + slot.x, topPos + slot.y);
        graphics.translate(leftPos, topPos);
        renderLabels(graphics, mouseX, mouseY);
        graphics.translate(-leftPos, -topPos);
    }

    @Override
    public void onClose() {
        if (minecraft.player != null) minecraft.player.serverPlayer().closeContainer();
        super.onClose();
    }
}
