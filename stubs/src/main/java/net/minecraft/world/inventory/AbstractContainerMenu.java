// Stand-in for Minecraft's AbstractContainerMenu (not the real class): slots and data slots of an open menu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final List<DataSlot> dataSlots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot dataSlot) {
        dataSlots.add(dataSlot);
        return dataSlot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public abstract boolean stillValid(Player player);

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    /**
     * Empty here; Minecraft's removed returns or drops the stack the player was carrying on the
     * cursor.
     */
    public void removed(Player player) {
    }
}
