/*
 * Themed, fixed-height button for the menu screens. Its look is set by chained calls (primary
 * fill, selected outline, icon, icon-only, toggle switch), each returning the same instance.
 * renderWidget reads those flags every frame to pick the border, fill, text colour and layout. A
 * toggle button draws a switch whose state comes from a supplier read at draw time, not from a
 * stored copy.
 */
package com.torvalia.boykisser.client.gui;

import com.torvalia.boykisser.sound.ModSounds;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class MenuButton extends Button {
    private boolean primary;
    private boolean selected;
    /**
     * Set only by toggle(); when present it reserves room on the right and draws the switch.
     */
    private BooleanSupplier toggle;
    private ResourceLocation icon;
    private boolean iconOnly;

    public MenuButton(int x, int y, int width, Component label, OnPress action) { super(x, y, width, MenuLayout.CONTROL_HEIGHT, label, action, DEFAULT_NARRATION); }
    public MenuButton primary() { primary = true; return this; }
    public MenuButton selected(boolean selected) { this.selected = selected; return this; }
    /**
     * Maps an icon name to a 16x16 texture under the mod's textures/gui/icons folder; for example,
     * "copy" becomes textures/gui/icons/copy.png.
     */
    public MenuButton icon(String name) { icon = ResourceLocation.fromNamespaceAndPath("boykisser", "textures/gui/icons/" + name + ".png"); return this; }
    public MenuButton image(ResourceLocation image) { icon = image; return this; }
    /**
     * The tooltip is built from the label at call time, so set the final label first; after this
     * the label appears only on hover.
     */
    public MenuButton iconOnly() { iconOnly = true; setTooltip(Tooltip.create(getMessage())); return this; }
    @Override
    public void playDownSound(SoundManager sounds) { sounds.play(SimpleSoundInstance.forUI(ModSounds.UI_CLICK.get(), 1.0F)); }

    public static MenuButton toggle(int x, int y, int width, Component label, BooleanSupplier value, Consumer<Boolean> change) {
        // Each press reads the supplier and passes the opposite value to the consumer; the button
        // keeps no copy, so the switch follows whatever the supplier returns.
        MenuButton button = new MenuButton(x, y, width, label, pressed -> change.accept(!value.getAsBoolean()));
        button.toggle = value;
        return button;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        boolean focused = isHoveredOrFocused();
        // Selected buttons keep the accent border even when disabled; otherwise the border lights
        // up only when the button is active and hovered or focused.
        int border = selected || (active && focused) ? MenuTheme.JADE : MenuTheme.BORDER;
        int fill = active && primary ? MenuTheme.ROSE : MenuTheme.SURFACE;
        graphics.fill(getX(), getY(), getX() + width, getY() + height, border);
        graphics.fill(getX() + 1, getY() + 1, getX() + width - 1, getY() + height - 1, fill);
        // A two-pixel accent underline marks the active button under the mouse or focus.
        if (active && focused) graphics.fill(getX() + 2, getY() + height - 3, getX() + width - 2, getY() + height - 1, MenuTheme.JADE);
        Font font = Minecraft.getInstance().font;
        // Colour precedence is selected, then disabled, then primary (dark text on the rose fill),
        // then normal.
        int color = selected ? MenuTheme.JADE : !active ? MenuTheme.MUTED : primary ? MenuTheme.BACKGROUND : MenuTheme.TEXT;
        // Text starts after the 16-pixel icon and its margins, and the right side reserves 38
        // pixels for the switch. Example: a 200-wide toggle with an icon leaves 200 - 28 - 38 =
        // 134 pixels for the label.
        int contentStart = icon == null ? 6 : 28;
        int contentWidth = width - contentStart - (toggle == null ? 6 : 38);
        if (icon != null) {
            // Tints the icon grey when disabled or dark on a primary fill; the colour is reset to
            // white right after the blit so later drawing is not tinted.
            if (!active) RenderSystem.setShaderColor(0.55F, 0.61F, 0.59F, 1.0F);
            else if (primary) RenderSystem.setShaderColor(0.13F, 0.16F, 0.16F, 1.0F);
            // Icon-only buttons centre the icon horizontally; others place it 6 pixels from the
            // left edge.
            graphics.blit(icon, getX() + (iconOnly ? (width - 16) / 2 : 6), getY() + (height - 16) / 2, 0.0F, 0.0F, 16, 16, 16, 16);
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        }
        if (!iconOnly) MenuTheme.label(graphics, font, getMessage(), getX() + contentStart, getY() + (height - 8) / 2, contentWidth, color);
        if (toggle != null) {
            // The track is 28 by 12 pixels, set 6 pixels in from the right edge. The 9-pixel knob
            // sits at offset 2 when off and 17 when on, leaving a 2-pixel margin on either side
            // (17 + 9 = 26).
            boolean enabled = toggle.getAsBoolean(); int trackX = getX() + width - 34;
            graphics.fill(trackX, getY() + 6, trackX + 28, getY() + 18, enabled ? MenuTheme.JADE : MenuTheme.BORDER);
            int knob = trackX + (enabled ? 17 : 2); graphics.fill(knob, getY() + 8, knob + 9, getY() + 16, MenuTheme.BACKGROUND);
        }
    }
}
