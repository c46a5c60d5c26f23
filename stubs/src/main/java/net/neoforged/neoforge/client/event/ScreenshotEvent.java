// Stand-in for NeoForge's ScreenshotEvent (not the real class): posted before a screenshot is written; cancellable.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class ScreenshotEvent extends Event implements ICancellableEvent {
    public ScreenshotEvent() {}
}
