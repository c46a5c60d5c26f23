// Stand-in for Minecraft's GuiEventListener (not the real class): something on a screen.
package net.minecraft.client.gui.components.events;

/**
 * Empty here, while Minecraft's interface declares mouse, key and focus methods.
 */
public interface GuiEventListener {
}
