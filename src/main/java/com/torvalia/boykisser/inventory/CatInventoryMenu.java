/*
 * Shows a cat's inventory as a three-row chest menu. The server builds it around the cat's own
 * container. The client builds it with a null cat and an empty SimpleContainer of INVENTORY_SIZE,
 * which slot syncing then fills. The cat's entity id travels in two synced data slots, and cat()
 * joins them to find the entity in the viewer's level, which stillValid and clickMenuButton rely
 * on.
 */
package com.torvalia.boykisser.inventory;

import com.torvalia.boykisser.entity.custom.BoykisserEntity;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.DataSlot;

public class CatInventoryMenu extends ChestMenu {
  private final Player viewer;
  private final DataSlot entityIdLow = DataSlot.standalone();
  private final DataSlot entityIdHigh = DataSlot.standalone();

  public CatInventoryMenu(int containerId, Inventory inventory) {
    this(containerId, inventory, null);
  }

  public CatInventoryMenu(int containerId, Inventory inventory, BoykisserEntity cat) {
    super(ModMenus.BACKPACK.get(), containerId, inventory,
        cat == null ? new SimpleContainer(BoykisserEntity.INVENTORY_SIZE) : cat.getInventory(), 3);
    viewer = inventory.player;
    // With no cat the id is -1, so cat() finds no entity. For example, id 70000 (0x11170) is split
    // into a low half of 0x1170 and a high half of 1.
    int id = cat == null ? -1 : cat.getId();
    entityIdLow.set(id & 0xFFFF);
    entityIdHigh.set(id >> 16);
    // Data slots sync 16 bits each, so the entity id goes to the client in two halves, where cat()
    // joins them to look it up.
    addDataSlot(entityIdLow);
    addDataSlot(entityIdHigh);
  }

  public BoykisserEntity cat() {
    // The low half is masked to 16 bits so that a value arriving negative cannot spill into the
    // high bits. The result is null when no entity has that id or the entity is not a
    // BoykisserEntity.
    return viewer.level().getEntity(entityIdHigh.get() << 16 | entityIdLow.get() & 0xFFFF) instanceof BoykisserEntity cat ? cat : null;
  }

  @Override
  public boolean stillValid(Player player) {
    // Only the server decides. It closes the menu when the cat is dead or gone, refuses access, or
    // is more than 16 blocks away (256 is 16 squared).
    if (player.level().isClientSide) {
      return true;
    }

    var cat = cat();
    return cat != null && cat.isAlive() && cat.canOpenInventory(player) && player.distanceToSqr(cat) <= 256;
  }

  @Override
  public boolean clickMenuButton(Player player, int id) {
    var cat = cat();
    // Button 0 toggles the sit order, and only on the server. Any other id, or a menu that is no
    // longer valid, returns false.
    if (id == 0 && cat != null && stillValid(player) && !player.level().isClientSide) {
      cat.setOrderedToSit(!cat.hasSitRequest());
      return true;
    }

    return false;
  }
}
