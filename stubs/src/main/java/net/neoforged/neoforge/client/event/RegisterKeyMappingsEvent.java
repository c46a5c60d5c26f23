// Stand-in for NeoForge's RegisterKeyMappingsEvent (not the real class): mod-bus key mapping registration.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    public RegisterKeyMappingsEvent() {}

    public void register(KeyMapping mapping) { KeyMapping.ALL.put(mapping.getName(), mapping); }
}
