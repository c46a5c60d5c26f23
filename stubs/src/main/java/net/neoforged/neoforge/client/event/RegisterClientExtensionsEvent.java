// Stand-in for NeoForge's RegisterClientExtensionsEvent (not the real class): mod-bus client item extensions.
package net.neoforged.neoforge.client.event;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
    public RegisterClientExtensionsEvent() {}

    public void registerItem(IClientItemExtensions extensions, Item... items) {
        for (Item item : items) IClientItemExtensions.BY_ITEM.put(item, extensions);
    }
}
