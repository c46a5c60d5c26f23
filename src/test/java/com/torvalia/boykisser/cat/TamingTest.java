package com.torvalia.boykisser.cat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvalia.boykisser.api.event.CatEvent;
import com.torvalia.boykisser.config.BoykisserConfig;
import com.torvalia.boykisser.entity.ModEntities;
import com.torvalia.boykisser.entity.custom.BoykisserEntity;
import com.torvalia.boykisser.entity.custom.BoykisserEntity.SitState;
import com.torvalia.boykisser.item.AmuletOfBindingItem;
import com.torvalia.boykisser.item.ModItems;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/** Jobs 4, 5 and 6: taming, the owner's sit orders, the backpack. */
class TamingTest {
    @TempDir
    Path dir;

    private static long dropped(Host host, net.minecraft.world.item.Item item) {
        return host.server.overworld().getAllEntities().stream()
                .filter(e -> e instanceof ItemEntity drop && drop.getItem().is(item)).count();
    }

    @Test
    void feedingCookiesTamesTheCatOneTryInThree() {
        Host host = Host.boot(dir);
        BoykisserConfig.CAT_MAX_HEALTH.set(40.0);
        List<CatEvent.Tamed> tamed = new ArrayList<>();
        NeoForge.EVENT_BUS.addListener(CatEvent.Tamed.class, tamed::add);
        BoykisserEntity cat = Cat.cat(host);
        int tries = Cat.tame(host, "Dev");

        assertEquals(64 - tries, host.player.getInventory().getSelected().getCount(), "one cookie per try");
        assertEquals(tries - 1, host.server.overworld().entityEvents.stream().filter(e -> e.event() == 6).count(), "smoke per failure");
        assertTrue(cat.isOwnedBy(host.player));
        assertEquals(40.0f, cat.getMaxHealth());
        assertEquals(40.0f, cat.getHealth());
        ItemStack amulet = host.player.getInventory().getItem(1);
        assertTrue(amulet.is(ModItems.AMULET_OF_BINDING.get()));
        assertEquals(host.player.getUUID(), AmuletOfBindingItem.getOwnerUUID(amulet));
        assertTrue(host.server.getPlayerList().broadcasts.contains("Dev has tamed the Silly Cat!"));
        assertEquals(host.player.getUUID(), Cat.data(host).getOwnerUUID());
        assertTrue(host.player.getAdvancements().hasCriterion(ResourceLocation.parse("boykisser:soul_bound"), "tamed_boykisser"));
        assertEquals(1, tamed.size());
        assertEquals(host.player, tamed.get(0).getPlayer());

        assertEquals("-> PASS", host.run("interact cat").lines().findFirst().orElseThrow(), "food is not taken once tame");
        assertEquals(64 - tries, host.player.getInventory().getSelected().getCount());
    }

    @Test
    void amuletDropsWhenTheInventoryIsFullAndOtherItemsDoNotTame() {
        Host host = Host.boot(dir);
        host.run("hold minecraft:dirt");
        assertEquals("-> PASS", host.run("interact cat").lines().findFirst().orElseThrow());
        assertFalse(Cat.cat(host).isTame());
        for (int i = 1; i < 36; i++) {
            host.player.getInventory().setItem(i, new ItemStack(Items.DIRT, 64));
        }
        host.run("hold minecraft:sweet_berries 64");
        for (int i = 0; i < 80 && !Cat.cat(host).isTame(); i++) {
            host.run("interact cat");
        }
        assertTrue(Cat.cat(host).isTame());
        assertEquals(1, dropped(host, ModItems.AMULET_OF_BINDING.get()));
    }

    @Test
    void ownerRightClickTogglesSitThroughTheTransitions() {
        Host host = Host.boot(dir);
        Cat.tame(host, "Dev");
        BoykisserEntity cat = Cat.cat(host);
        host.run("hold minecraft:dirt");
        host.run("interact cat");
        assertEquals(SitState.STANDING, cat.getSitState(), "the sit goal starts it on the next tick");
        host.run("tick 1");
        assertEquals(SitState.SITTING_DOWN, cat.getSitState());
        host.run("tick " + (BoykisserEntity.SIT_TRANSITION_TICKS - 1));
        assertEquals(SitState.SITTING_DOWN, cat.getSitState());
        host.run("tick 1");
        assertEquals(SitState.SITTEN, cat.getSitState());
        host.run("interact cat");
        assertEquals(SitState.STANDING_UP, cat.getSitState());
        assertFalse(cat.isOrderedToSit());
        host.run("tick " + BoykisserEntity.SIT_TRANSITION_TICKS);
        assertEquals(SitState.STANDING, cat.getSitState());
    }

    @Test
    void sittingSurvivesSavingAndStopsAtOnceOnDamageOrWater() {
        Host host = Host.boot(dir);
        Cat.tame(host, "Dev");
        BoykisserEntity cat = Cat.cat(host);
        host.run("join Bob");
        host.run("as Bob hold minecraft:dirt");
        host.run("as Bob interact cat");
        assertEquals(SitState.STANDING, cat.getSitState(), "only the owner gives orders");
        host.run("hold minecraft:dirt");
        host.run("interact cat");
        host.run("tick " + (BoykisserEntity.SIT_TRANSITION_TICKS + 1));

        BoykisserEntity loaded = ModEntities.BOYKISSER.get().create(host.server.overworld());
        loaded.load(cat.saveWithoutId(new CompoundTag()));
        assertEquals(SitState.SITTEN, loaded.getSitState());
        assertTrue(loaded.isOrderedToSit());

        host.run("hurt cat 1");
        assertEquals(SitState.STANDING, cat.getSitState());
        assertFalse(cat.isOrderedToSit());

        host.run("interact cat");
        host.run("tick " + (BoykisserEntity.SIT_TRANSITION_TICKS + 1));
        assertEquals(SitState.SITTEN, cat.getSitState());
        host.server.overworld().setBlock(cat.blockPosition(), Blocks.WATER.defaultBlockState(), 3);
        host.run("tick 1");
        assertEquals(SitState.STANDING, cat.getSitState());
        assertFalse(cat.isOrderedToSit());
    }

    @Test
    void chestUnlocksABackpackThatTheOwnerOpens() {
        Host host = Host.boot(dir);
        Cat.tame(host, "Dev");
        host.run("tick 10");
        BoykisserEntity cat = Cat.cat(host);
        host.run("hold minecraft:chest 2");
        String out = host.run("interact cat");
        assertTrue(out.startsWith("-> CONSUME") && out.contains("The Silly Cat now carries a backpack!"), out);
        assertEquals(1, host.player.getInventory().getSelected().getCount());
        assertTrue(cat.hasInventory());

        out = host.run("/boykisser inventory");
        assertTrue(out.contains("screen: Silly Cat's Backpack"), out);
        assertEquals(27, cat.getInventory().getContainerSize());
        assertTrue(cat.hasSitRequest(), "opening makes it sit a moment");
        host.run("click Sit");
        assertFalse(cat.hasSitRequest());
        host.run("click Sit");
        assertTrue(cat.isOrderedToSit());

        cat.getInventory().setItem(4, new ItemStack(Items.DIAMOND, 3));
        host.run("hurt cat 100");
        assertEquals(1, dropped(host, Items.DIAMOND));
        assertEquals(1, dropped(host, Items.CHEST));
    }

    @Test
    void backpackRefusals() {
        Host host = Host.boot(dir);
        Cat.tame(host, "Dev");
        host.run("tick 10");
        BoykisserEntity cat = Cat.cat(host);
        BoykisserConfig.CAT_INVENTORY_ENABLED.set(false);
        host.run("hold minecraft:chest");
        assertTrue(host.run("interact cat").contains("Cat backpacks are disabled on this server."));
        assertEquals(1, host.player.getInventory().getSelected().getCount(), "chest kept");
        assertFalse(cat.hasInventory());

        BoykisserConfig.CAT_INVENTORY_ENABLED.set(true);
        host.run("interact cat");
        host.run("join Bob");
        String none = "No cat backpack you can open is nearby.";
        assertTrue(host.run("as Bob /boykisser inventory").contains(none), "not the owner, no operator");
        host.server.getPlayerList().getPlayerByName("Bob").setPermissionLevel(2);
        host.server.getPlayerList().getPlayerByName("Bob").moveTo(cat.getX() + 20, cat.getY(), cat.getZ());
        assertTrue(host.run("as Bob /boykisser inventory").contains(none), "operator too far");
        host.server.getPlayerList().getPlayerByName("Bob").moveTo(cat.getX() + 10, cat.getY(), cat.getZ());
        host.run("as Bob /boykisser inventory");
        assertTrue(host.server.getPlayerList().getPlayerByName("Bob").containerMenu
                instanceof com.torvalia.boykisser.inventory.CatInventoryMenu, "operator within 16 blocks");
    }
}
