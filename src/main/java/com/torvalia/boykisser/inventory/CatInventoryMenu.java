package com.torvalia.boykisser.inventory;

import com.torvalia.boykisser.entity.custom.BoykisserEntity;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.DataSlot;

/**
 * Three-row chest menu showing a cat's inventory. The cat is found again by entity id, so either
 * side can resolve it.
 */
public class CatInventoryMenu extends ChestMenu {
  private final Player viewer;
  private final DataSlot entityId = DataSlot.standalone();

  public CatInventoryMenu(int containerId, Inventory inventory) {
    // Client-side constructor for the menu type; with no cat it gets an empty 27-slot container
    // and id -1.
    this(containerId, inventory, null);
  }

  public CatInventoryMenu(int containerId, Inventory inventory, BoykisserEntity cat) {
    super(ModMenus.BACKPACK.get(), containerId, inventory,
        cat == null ? (Container) new SimpleContainer(27) : (Container) cat.getInventory(), 3);
    viewer = inventory.player;
    entityId.set(cat == null ? -1 : cat.getId());
    // The data slot syncs the entity id to the client, where cat() looks it up.
    addDataSlot(entityId);
  }

  public BoykisserEntity cat() {
    return viewer.level().getEntity(entityId.get()) instanceof BoykisserEntity cat ? cat : null;
  }

  @Override
  public boolean stillValid(Player player) {
    // The client always keeps the menu open; the server decides when to close it.
    if (player.level().isClientSide) {
      return true;
    }

    var cat = cat();
    // 256 is the squared distance, so the viewer must stay within 16 blocks of a living cat they
    // may open.
    return cat != null && cat.isAlive() && cat.canOpenInventory(player) && player.distanceToSqr(cat) <= 256;
  }

  @Override
  public boolean clickMenuButton(Player player, int id) {
    var cat = cat();
    // Button 0 toggles sitting, on the server only and only while the menu is still valid.
    if (id == 0 && cat != null && stillValid(player) && !player.level().isClientSide) {
      cat.setOrderedToSit(!cat.hasSitRequest());
      return true;
    }

    return false;
  }
}
