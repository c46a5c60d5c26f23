package com.torvalia.boykisser.cat;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import standin.Host;

/** Shared look-up of the cat tests: items lying in the overworld. */
final class Cat {
    private Cat() {
    }

    /**
     * Counts item entities, not items: a stack of 3 diamonds lying as one drop counts as 1.
     */
    static long dropped(Host host, Item item) {
        return host.server.overworld().getAllEntities().stream()
                .filter(e -> e instanceof ItemEntity drop && drop.getItem().is(item)).count();
    }
}
