/*
 * Checks taming with cookies, the owner's sit orders stepping through the SitState values, sitting
 * across save and load, sitting cancelled by damage or water, and the backpack unlocked with a
 * chest along with who may open it. Each test boots a fresh Host, tames the cat and drives it with
 * host.run commands.
 */
package com.torvalia.boykisser.cat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.torvalia.boykisser.entity.custom.BoykisserEntity.SitState.*;

import com.torvalia.boykisser.Cats;
import com.torvalia.boykisser.api.event.CatEvent;
import com.torvalia.boykisser.config.BoykisserConfig;
import com.torvalia.boykisser.entity.ModEntities;
import com.torvalia.boykisser.entity.custom.BoykisserEntity;
import com.torvalia.boykisser.inventory.CatInventoryMenu;
import com.torvalia.boykisser.item.AmuletOfBindingItem;

import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/** Taming, the owner's sit orders, the backpack. */
class TamingTest {
    /**
     * Length of a sit or stand transition in ticks.
     */
    private static final int SIT = BoykisserEntity.SIT_TRANSITION_TICKS;

    @TempDir
    Path dir;

    @Test
    void feedingCookiesTamesTheCatOneTryInThree() {
        Host host = Host.boot(dir);
        // Set before taming so the tamed cat comes out at 40 health.
        BoykisserConfig.CAT_MAX_HEALTH.set(40.0);
        var tamed = new java.util.ArrayList<CatEvent.Tamed>();
        NeoForge.EVENT_BUS.addListener(CatEvent.Tamed.class, tamed::add);
        BoykisserEntity cat = Cats.tame(host, "Dev");
        // Tries are counted as cookies used from a stack of 64.
        int tries = 64 - host.player.getInventory().getSelected().getCount();

        assertTrue(tries > 0, "a cookie per try");
        // Every try but the last, successful one posts entity event 6, so failures number tries −
        // 1.
        assertEquals(tries - 1, host.server.overworld().entityEvents.stream().filter(e -> e.event() == 6).count(), "smoke");
        assertTrue(cat.isOwnedBy(host.player));
        assertEquals(40.0f, cat.getHealth());
        // Taming puts an amulet bound to the owner in slot 1.
        assertEquals(host.player.getUUID(), AmuletOfBindingItem.getOwnerUUID(host.player.getInventory().getItem(1)));
        assertTrue(host.server.getPlayerList().broadcasts.contains("Dev has tamed the Silly Cat!"));
        assertEquals(host.player.getUUID(), Cats.data(host).getOwnerUUID());
        assertTrue(host.player.getAdvancements().isDone(ResourceLocation.parse("boykisser:soul_bound")));
        assertEquals(host.player, tamed.get(0).getPlayer());
    }

    @Test
    void ownerRightClickTogglesSitThroughTheTransitions() {
        Host host = Host.boot(dir);
        BoykisserConfig.DAILY_EVENTS_ENABLED.set(false); // a daily event may sit the cat, turning a click into "stand"
        BoykisserEntity cat = Cats.tame(host, "Dev");
        host.run("hold minecraft:dirt");
        host.run("interact cat");
        host.run("tick 1");
        // One tick after the click the cat is sitting down.
        assertEquals(SITTING_DOWN, cat.getSitState());
        host.run("tick " + (SIT - 1));
        // After 1 + (SIT − 1) = SIT ticks it is still sitting down.
        assertEquals(SITTING_DOWN, cat.getSitState());
        host.run("tick 1");
        // The state becomes SITTEN only on tick SIT + 1.
        assertEquals(SITTEN, cat.getSitState());
        host.run("interact cat");
        // A second click starts standing up at once, without a tick.
        assertEquals(STANDING_UP, cat.getSitState());
        host.run("tick " + SIT);
        // SIT ticks later the cat is fully standing.
        assertEquals(STANDING, cat.getSitState());
    }

    @Test
    void sittingSurvivesSavingAndStopsAtOnceOnDamageOrWater() {
        Host host = Host.boot(dir);
        BoykisserConfig.DAILY_EVENTS_ENABLED.set(false); // a daily event may sit the cat, turning a click into "stand"
        BoykisserEntity cat = Cats.tame(host, "Dev");
        host.run("join Bob");
        host.run("as Bob hold minecraft:dirt");
        host.run("as Bob interact cat");
        host.run("tick 1");
        // Bob's click changes nothing, because only the owner's orders count.
        assertEquals(STANDING, cat.getSitState(), "only the owner gives orders");
        host.run("hold minecraft:dirt");
        host.run("interact cat");
        host.run("tick " + (SIT + 1));
        // A new cat loaded from the saved tag keeps both the SITTEN state and the sit order.
        BoykisserEntity loaded = ModEntities.BOYKISSER.get().create(host.server.overworld());
        loaded.load(cat.saveWithoutId(new CompoundTag()));
        assertEquals(SITTEN, loaded.getSitState());
        assertTrue(loaded.isOrderedToSit());

        // A single point of damage stands the cat at once and clears its order.
        host.run("hurt cat 1");
        assertEquals(STANDING, cat.getSitState());
        assertFalse(cat.isOrderedToSit());
        host.run("interact cat");
        host.run("tick " + (SIT + 1));
        // Water placed on the cat's block stands it within one tick.
        host.server.overworld().setBlock(cat.blockPosition(), Blocks.WATER.defaultBlockState(), 3);
        host.run("tick 1");
        assertEquals(STANDING, cat.getSitState());
        assertFalse(cat.isOrderedToSit());
    }

    @Test
    void chestUnlocksABackpackThatTheOwnerOpens() {
        Host host = Host.boot(dir);
        Cats.tame(host, "Dev");
        host.run("tick 10");
        BoykisserEntity cat = Cats.cat(host);
        host.run("hold minecraft:chest 2");
        String out = host.run("interact cat");
        // The first chest is used up, so the click returns CONSUME.
        assertTrue(out.startsWith("-> CONSUME") && out.contains("The Silly Cat now carries a backpack!"), out);
        assertEquals(1, host.player.getInventory().getSelected().getCount());

        assertTrue(host.run("/boykisser inventory").contains("screen: Silly Cat's Backpack"));
        // The menu slots minus the player's 36 leave 27 backpack slots.
        assertEquals(27, host.player.containerMenu.slots.size() - 36);
        // Opening the backpack sets a sit request; the first Sit click clears it and the second
        // orders a sit.
        assertTrue(cat.hasSitRequest(), "opening makes it sit a moment");
        host.run("click Sit");
        assertFalse(cat.hasSitRequest());
        host.run("click Sit");
        assertTrue(cat.isOrderedToSit());

        // Three diamonds in backpack slot 4 drop as one item entity when the cat dies, along with
        // the chest.
        cat.getInventory().setItem(4, new ItemStack(Items.DIAMOND, 3));
        host.run("hurt cat 100");
        assertEquals(1, Cat.dropped(host, Items.DIAMOND));
        assertEquals(1, Cat.dropped(host, Items.CHEST));
    }

    @Test
    void backpackRefusals() {
        Host host = Host.boot(dir);
        Cats.tame(host, "Dev");
        host.run("tick 10");
        BoykisserEntity cat = Cats.cat(host);
        BoykisserConfig.CAT_INVENTORY_ENABLED.set(false);
        host.run("hold minecraft:chest");
        // While backpacks are disabled the click is refused and the chest stays in hand.
        assertTrue(host.run("interact cat").contains("Cat backpacks are disabled on this server."));
        assertEquals(1, host.player.getInventory().getSelected().getCount(), "chest kept");

        BoykisserConfig.CAT_INVENTORY_ENABLED.set(true);
        // Re-enabled, the same click unlocks the backpack.
        host.run("interact cat");
        host.run("join Bob");
        ServerPlayer bob = host.server.getPlayerList().getPlayerByName("Bob");
        String none = "No cat backpack you can open is nearby.";
        // Bob is neither owner nor operator and is refused.
        assertTrue(host.run("as Bob /boykisser inventory").contains(none), "neither owner nor operator");
        // Permission level 2 makes Bob an operator, but 20 blocks away is still too far.
        bob.setPermissionLevel(2);
        bob.moveTo(cat.getX() + 20, cat.getY(), cat.getZ());
        assertTrue(host.run("as Bob /boykisser inventory").contains(none), "operator too far");
        bob.moveTo(cat.getX() + 10, cat.getY(), cat.getZ());
        host.run("as Bob /boykisser inventory");
        // At 10 blocks the operator gets the cat's menu.
        assertTrue(bob.containerMenu instanceof CatInventoryMenu, "operator within 16 blocks");
    }
}
