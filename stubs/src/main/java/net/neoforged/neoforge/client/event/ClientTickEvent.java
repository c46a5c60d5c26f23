// Stand-in for NeoForge's ClientTickEvent (not the real class): posted around each client tick.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    public static class Pre extends ClientTickEvent {
        public Pre() {}
    }

    public static class Post extends ClientTickEvent {
        public Post() {}
    }
}
