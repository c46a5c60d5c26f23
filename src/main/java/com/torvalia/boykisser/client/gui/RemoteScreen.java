/*
 * Client control panel for a shock remote, driven by RemoteState payloads from the server.
 * buildContent lays out the level, action, unlink, refresh and close buttons. send posts a
 * RemoteAction and marks a request pending, and update applies the server's next state and clears
 * that mark. tick counts down the cooldown and a response timeout and closes the screen once the
 * remote leaves the recorded hand. render shows the bound name, a status line and a cooldown bar.
 */
package com.torvalia.boykisser.client.gui;

import com.torvalia.boykisser.item.ModItems;
import com.torvalia.boykisser.network.Payloads;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

public class RemoteScreen extends BoykisserScreen {
    private Payloads.RemoteState state;
    /**
     * cooldown and responseTicks count ticks; cooldownTotal is the cooldown at receipt, at least
     * 1, and scales the progress bar.
     */
    private int cooldown, cooldownTotal, responseTicks;
    private boolean timedOut, pending;
    /**
     * Holds only the three action buttons, so updateButtons can gate them without touching the
     * level or footer buttons.
     */
    private final List<MenuButton> actions = new ArrayList<>();

    public RemoteScreen(Payloads.RemoteState state) {
        super(Component.translatable("screen.boykisser.remote.title"), null);
        this.state = state; cooldown = state.cooldown(); cooldownTotal = Math.max(1, cooldown);
    }

    /**
     * Each server reply resets the cooldown, clears pending and timeout, and rebuilds so the
     * selected level and unlink state match the new state.
     */
    public void update(Payloads.RemoteState next) { state = next; cooldown = state.cooldown(); cooldownTotal = Math.max(1, cooldown); pending = false; timedOut = false; rebuildWidgets(); }

    // Operations: 0 shock, 1 vibrate, 2 beep, 3 unlink, 4 set level, 5 refresh (allowed while a request is pending).
    private void send(int operation, int level) {
        // Only refresh may be sent while waiting; other presses are dropped, including the level
        // buttons that updateButtons leaves enabled.
        if (pending && operation != 5) return;
        // Allows 100 ticks (five seconds at the normal 20 ticks per second) for a reply before
        // tick flags a timeout.
        pending = true; timedOut = false; responseTicks = 100; updateButtons();
        PacketDistributor.sendToServer(new Payloads.RemoteAction(state.offhand(), state.target(), operation, level));
    }

    @Override
    protected void buildContent() {
        // Cleared first because the list is refilled on each rebuild.
        actions.clear();
        int width = (layout.contentWidth() - 8) / 3;
        for (int level = 0; level < 3; level++) {
            // Copied into a per-iteration local so each lambda captures its own level.
            int selected = level;
            MenuButton button = addRenderableWidget(new MenuButton(layout.contentX() + level * (width + 4), layout.contentY(), width,
                    Component.translatable("screen.boykisser.remote.level", level + 1), pressed -> send(4, selected)).selected(level == state.level()));
            // The current level is shown selected and disabled, so it cannot be resent.
            button.active = level != state.level();
        }
        String[] names = {"shock", "vibrate", "beep"};
        for (int index = 0; index < names.length; index++) {
            int operation = index;
            // Columns fill from right to left, so shock (operation 0) sits in the right column and
            // beep in the left.
            MenuButton button = new MenuButton(layout.contentX() + (2 - index) * (width + 4), layout.contentY() + 32, width,
                    Component.translatable("screen.boykisser.remote." + names[index]), pressed -> send(operation, state.level()));
            if (index == 0) button.icon("zap").primary();
            if (index == 2) button.icon("volume-2");
            actions.add(addRenderableWidget(button));
        }
        MenuButton unlink = addRenderableWidget(new MenuButton(layout.contentX(), layout.footerY(), width, Component.translatable("screen.boykisser.remote.unlink"), button -> send(3, state.level())).icon("unlink"));
        // Unlink is enabled only when a target is bound.
        unlink.active = !state.target().isEmpty();
        addRenderableWidget(new MenuButton(layout.contentX() + width + 4, layout.footerY(), width, Component.translatable("screen.boykisser.refresh"), button -> send(5, state.level())).icon("refresh-cw").iconOnly());
        addRenderableWidget(new MenuButton(layout.contentX() + (width + 4) * 2, layout.footerY(), width, CommonComponents.GUI_DONE, button -> onClose()).icon("x").iconOnly());
        updateButtons();
    }

    /**
     * Actions need no pending request, no timeout, no cooldown and a server state of exactly
     * "ready".
     */
    private void updateButtons() { for (MenuButton button : actions) button.active = !pending && !timedOut && cooldown == 0 && state.state().equals("ready"); }

    @Override
    public void tick() {
        // Closes when the player is gone or when the hand named by the state no longer holds a
        // shock remote.
        if (minecraft.player == null || !minecraft.player.getItemInHand(state.offhand() ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND).is(ModItems.SHOCK_REMOTE.get())) { onClose(); return; }
        if (cooldown > 0) cooldown--;
        // A timeout clears pending so refresh and level buttons can send again; the action buttons
        // stay off while timedOut is set, until a later send or update clears it.
        if (pending && --responseTicks <= 0) { pending = false; timedOut = true; }
        updateButtons();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.renderItem(new ItemStack(ModItems.SHOCK_REMOTE.get()), layout.contentX(), layout.top() + 38);
        Component name = state.name().isEmpty() ? Component.translatable("screen.boykisser.remote.unbound") : Component.literal(state.name());
        MenuTheme.label(graphics, font, name, layout.contentX() + 24, layout.top() + 42, layout.contentWidth() - 24, MenuTheme.JADE);
        // Status priority is sending, then timeout, then cooldown, then a key built from the state
        // string. Cooldown ticks show as whole seconds rounded up; for example, 45 ticks shows 3.
        Component status = pending ? Component.translatable("screen.boykisser.remote.sending") : timedOut ? Component.translatable("screen.boykisser.remote.timeout") : cooldown > 0 ? Component.translatable("screen.boykisser.remote.cooldown", Math.ceilDiv(cooldown, 20)) : Component.translatable("screen.boykisser.remote." + state.state());
        MenuTheme.label(graphics, font, status, layout.contentX(), layout.contentY() + 72, layout.contentWidth(), MenuTheme.MUTED);
        // Fills as the cooldown runs down: with cooldownTotal 60 and cooldown 15 the bar covers
        // 0.75 of the width, and at cooldown 0 it is full.
        float progress = Math.clamp(1.0F - cooldown / (float) cooldownTotal, 0.0F, 1.0F);
        graphics.fill(layout.contentX(), layout.contentY() + 88, layout.contentX() + layout.contentWidth(), layout.contentY() + 91, MenuTheme.SURFACE);
        graphics.fill(layout.contentX(), layout.contentY() + 88, layout.contentX() + (int) (layout.contentWidth() * progress), layout.contentY() + 91, MenuTheme.JADE);
    }
}
