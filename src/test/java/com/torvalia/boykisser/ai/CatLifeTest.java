/*
 * Behaviour tests for the tracked cat. Each test boots a fresh world and seeds the cat's random
 * source so its rolls repeat from run to run. It then ticks the server with players set at chosen
 * offsets and checks the cat's saved tags, advancements, running goals, sounds, sitting state and
 * position. Waits for random outcomes loop tick by tick up to a bound and fail with a message when
 * the bound is hit.
 */
package com.torvalia.boykisser.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvalia.boykisser.Cats;
import com.torvalia.boykisser.api.event.CatEvent;
import com.torvalia.boykisser.config.BoykisserConfig;
import com.torvalia.boykisser.entity.ModEntities;
import com.torvalia.boykisser.entity.ai.BackAwayGoal;
import com.torvalia.boykisser.entity.ai.StareAtPlayerGoal;
import com.torvalia.boykisser.entity.custom.BoykisserEntity;
import com.torvalia.boykisser.entity.custom.BoykisserEntity.Mood;
import com.torvalia.boykisser.entity.custom.BoykisserEntity.SitState;
import com.torvalia.boykisser.sound.ModSounds;
import com.torvalia.boykisser.world.BoykisserWorldData;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.JukeboxBlock;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/** The cat over time: each rule seen from ticking a world with a player and its seeded cat. */
class CatLifeTest {
    @TempDir
    Path dir;
    /**
     * Shared state that boot fills in; every test calls boot first, and later steps read the cat
     * from here, so a test that replaces the cat must update this field.
     */
    Host host;
    ServerLevel level;
    ServerPlayer dev;
    BoykisserEntity cat;
    BlockPos shrine;

    /**
     * Boots a world, reseeds the cat and puts it on open grass 30 blocks east of its shrine. Each boot
     * reads the server settings from a new file, so a setting changed in a test ends with it.
     */
    private void boot(long seed) {
        host = Host.boot(dir);
        level = host.server.overworld();
        dev = host.player;
        BoykisserWorldData data = BoykisserWorldData.get(level);
        shrine = data.getSpawnLocation();
        cat = BoykisserWorldData.findTrackedCat(host.server, data);
        cat.getRandom().setSeed(seed);
        cat.moveTo(shrine.getX() + 30.5, 64, shrine.getZ() + 0.5);
    }

    private void put(Entity e, double dx, double dz) {
        // Offsets are taken from the cat's current position at height 64, the height the cat is
        // placed at, so calling this again after the cat moves re-centres on it.
        e.moveTo(cat.getX() + dx, 64, cat.getZ() + dz);
    }

    private String tick(int n) {
        return host.run("tick " + n);
    }

    private static boolean has(ServerPlayer p, String advancement) {
        return p.getAdvancements().hasCriterion(ResourceLocation.fromNamespaceAndPath("boykisser", advancement), "trigger");
    }

    private CompoundTag saved() {
        return cat.saveWithoutId(new CompoundTag());
    }

    /** Loads the cat back with the given mood and a mood timer that will not run out during the test. */
    private void mood(Mood mood) {
        CompoundTag tag = saved();
        // The mood is stored by enum ordinal, so reordering Mood's constants would change which
        // mood a saved tag loads as.
        tag.putInt("Mood", mood.ordinal());
        tag.putInt("MoodTimer", 1_000_000);
        cat.load(tag);
    }

    private void tame() {
        Cats.tame(host, "Dev");
        // Swapping the held cookies for dirt stops later interact commands from feeding the cat;
        // the tests then use interact to toggle sitting, as the follow and flee tests show.
        host.run("hold minecraft:dirt");
    }

    private boolean running(Class<?> goal) {
        return cat.getGoalSelector().getRunningGoals().stream().anyMatch(goal::isInstance);
    }

    @Test
    void moodsRotateAndAllFiveSeenAwardPlayersWithin16Blocks() {
        boot(1);
        host.run("join Far");
        ServerPlayer far = host.server.getPlayerList().getPlayerByName("Far");
        put(dev, 3, 0);
        tame();
        // The tamed cat is ordered to sit, keeping it by the owner 3 blocks away while the second
        // player stands 20 blocks off, beyond the 16-block range.
        host.run("interact cat");
        put(far, 0, 20);
        tick(1);
        int timer = saved().getInt("MoodTimer");
        // The mask holds one bit per mood, so 0b11111 means all five were seen. Each pass checks
        // the timer lies in 2400 to 5999, runs it down to 1, and then one tick triggers the next
        // roll: a timer of 3000 takes 2999 ticks, a check for 1, then one tick.
        for (int rolls = 0; saved().getInt("MoodsSeenMask") != 0b11111; rolls++) {
            assertTrue(rolls < 100, "five moods seen within 100 rolls");
            assertTrue(timer >= 2400 && timer < 6000, "timer " + timer);
            assertFalse(has(dev, "weird_little_guy"));
            tick(timer - 1);
            assertEquals(1, saved().getInt("MoodTimer"));
            tick(1);
            timer = saved().getInt("MoodTimer");
        }
        assertTrue(has(dev, "weird_little_guy"));
        assertFalse(has(far, "weird_little_guy"));
    }

    @Test
    void dailyEventsOncePerDay() {
        boot(2);
        put(dev, 2, 0);
        tame();
        dev.getInventory().add(new ItemStack(Items.BREAD, 16));
        Set<String> seen = new HashSet<>();
        for (int day = 1; seen.size() < 4; day++) {
            assertTrue(day < 300, "all four events within 300 days, saw " + seen);
            put(dev, 2, 0);
            int food = count(Items.BREAD) + count(Items.COOKIE);
            // A day is 24000 ticks, so day 3 sets the time to 72000, the first tick of that day.
            host.run("time " + day * 24000L);
            String out = tick(1);
            // The cat records the day on that first tick whether or not an event fires.
            assertEquals(day, saved().getInt("LastEventDay"));
            // Zoomies show as a base speed of 1.0. The cat is then saved, loaded into a new entity
            // and given a fresh seed, and 400 ticks later the speed must be back at 0.28, so the
            // reset survives a reload.
            if (cat.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue() == 1.0) {
                seen.add("zoomies");
                assertTrue(has(dev, "certified_vibes"));
                BoykisserEntity loaded = ModEntities.BOYKISSER.get().create(level); // the cat saved and loaded mid-zoomies
                loaded.load(saved());
                loaded.getRandom().setSeed(day);
                cat.discard();
                level.addFreshEntity(loaded);
                cat = loaded;
                tick(400);
                assertEquals(0.28, cat.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue());
            }
            int taken = food - count(Items.BREAD) - count(Items.COOKIE);
            if (taken > 0) {
                seen.add("theft");
                // A theft takes exactly three food items, bread and cookies counted together.
                assertEquals(3, taken);
            }
            if (out.contains("You feel... okay.")) {
                seen.add("support");
                assertTrue(dev.hasEffect(MobEffects.REGENERATION));
            }
            // A sit request must turn into the SITTEN state within 40 ticks and be gone after 600
            // more.
            if (cat.hasSitRequest()) {
                seen.add("watching");
                tick(40);
                assertEquals(SitState.SITTEN, cat.getSitState());
                tick(600);
                assertFalse(cat.hasSitRequest());
            }
        }
        BoykisserConfig.DAILY_EVENTS_ENABLED.set(false);
        int last = saved().getInt("LastEventDay");
        // With daily events off, 29 further day starts must leave LastEventDay where it was.
        for (int day = last + 1; day < last + 30; day++) {
            host.run("time " + day * 24000L);
            tick(1);
        }
        assertEquals(last, saved().getInt("LastEventDay"));
    }

    private int count(net.minecraft.world.item.Item item) {
        int n = 0;
        for (int i = 0; i < dev.getInventory().getContainerSize(); i++) {
            ItemStack stack = dev.getInventory().getItem(i);
            n += stack.is(item) ? stack.getCount() : 0;
        }
        return n;
    }

    /** Ticks with the player held beside the cat; picks up what the cat dropped and returns it. */
    private List<ItemStack> stealTicks(int ticks) {
        List<ItemStack> dropped = new ArrayList<>();
        for (int i = 0; i < ticks; i++) {
            // The player is put back 1.8 blocks east of the cat every tick, so it stays in reach
            // wherever the cat walks.
            put(dev, 1.8, 0);
            tick(1);
            for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, new AABB(cat.blockPosition()).inflate(8))) {
                dropped.add(item.getItem());
                // Each drop is discarded once recorded, so it is not counted again on the next
                // tick or picked up by the player.
                item.discard();
            }
        }
        return dropped;
    }

    @Test
    void gremlinStealsFoodValuablesAndToolsAndGetsThemBack() {
        boot(3);
        // Daily events are off so that no daily theft can also take food during the test.
        BoykisserConfig.DAILY_EVENTS_ENABLED.set(false);
        mood(Mood.GREMLIN);
        dev.getInventory().setItem(0, new ItemStack(Items.DIRT));
        dev.getInventory().setItem(1, new ItemStack(Items.BREAD, 2));
        put(dev, 1.8, 0);
        String out = "";
        for (int i = 0; i < 5 && count(Items.BREAD) == 2; i++) {
            out += tick(1);
        }
        assertEquals(1, count(Items.BREAD));
        assertTrue(out.contains("[actionbar] The Silly Cat stole your "), out);
        assertTrue(has(dev, "pickpocketed"));
        ItemEntity loot = level.getEntitiesOfClass(ItemEntity.class, new AABB(cat.blockPosition()).inflate(4)).get(0);
        assertTrue(loot.getItem().is(Items.BREAD));
        // Standing on the dropped bread lets the player pick it back up, which must earn
        // give_it_back.
        dev.moveTo(loot.position());
        for (int i = 0; i < 20 && count(Items.BREAD) == 1; i++) {
            tick(1);
        }
        assertEquals(2, count(Items.BREAD));
        assertTrue(has(dev, "give_it_back"));

        dev.getInventory().setItem(1, ItemStack.EMPTY);
        dev.getInventory().setItem(2, new ItemStack(Items.DIAMOND));
        dev.getInventory().setItem(3, new ItemStack(Items.IRON_PICKAXE));
        List<ItemStack> stolen = stealTicks(1100);
        // With a diamond and a pickaxe in slots 2 and 3, each 1100-tick stretch yields one theft:
        // the diamond goes first, the pickaxe second, and the dirt in slot 0 is never taken.
        assertEquals(1, stolen.size(), "one theft per 600-999 tick cooldown");
        stolen.addAll(stealTicks(1100));
        assertTrue(stolen.get(0).is(Items.DIAMOND) && stolen.get(1).is(Items.IRON_PICKAXE), stolen.toString());
        assertEquals(1, count(Items.DIRT));
    }

    @Test
    void cancelledStealDisabledStealingAndCreativePlayersKeepTheirItems() {
        boot(4);
        BoykisserConfig.DAILY_EVENTS_ENABLED.set(false);
        mood(Mood.GREMLIN);
        dev.getInventory().setItem(1, new ItemStack(Items.BREAD, 5));
        int[] posted = {0};
        // Counts each posted Steal event and cancels it, showing the event fired while nothing was
        // dropped.
        Consumer<CatEvent.Steal> cancel = e -> {
            posted[0]++;
            e.setCanceled(true);
        };
        NeoForge.EVENT_BUS.addListener(cancel);
        try {
            assertTrue(stealTicks(1100).isEmpty());
            assertTrue(posted[0] > 0);
        } finally {
            // The bus is global, so the listener is removed even when an assertion fails, keeping
            // it out of later tests.
            NeoForge.EVENT_BUS.unregister(cancel);
        }
        BoykisserConfig.STEALING_ENABLED.set(false);
        assertTrue(stealTicks(1100).isEmpty());
        BoykisserConfig.STEALING_ENABLED.set(true);
        dev.setGameMode(GameType.CREATIVE);
        assertTrue(stealTicks(1100).isEmpty());
        dev.setGameMode(GameType.SURVIVAL);
        for (int i = 0; count(Items.BREAD) == 5; i++) {
            assertTrue(i < 1100, "stolen once nothing stops it");
            stealTicks(1);
        }
    }

    @Test
    void wildCatAppearsBehindAPlayerWhoWasAway100TicksFacingWest() {
        boot(18);
        put(dev, 5, 0);
        tick(1);
        // The player is moved 60.5 blocks west of the shrine, about 91 blocks from the cat, at yaw
        // 90, which faces west. Behind it is therefore +X, where the cat must appear 2 blocks away
        // at the same Z.
        dev.moveTo(shrine.getX() - 60.5, 64, shrine.getZ() + 0.5, 90.0f, 0.0f);
        tick(100);
        assertFalse(has(dev, "why_are_you_behind_me"));
        for (int i = 0; !has(dev, "why_are_you_behind_me"); i++) {
            assertTrue(i < 300_000, "teleported within 300000 ticks");
            tick(1);
        }
        assertEquals(dev.getX() + 2, cat.getX(), 1.0E-6);
        assertEquals(dev.getZ(), cat.getZ(), 1.0E-6);
        assertTrue(cat.isOrderedToSit());
    }

    @Test
    void wildCatStaysWhenThePlayerWentToAnotherDimension() {
        boot(47); // with this seed the second roll, 1300 ticks after the player left, hits
        put(dev, 5, 0);
        tick(1);
        host.run("dimension minecraft:the_nether");
        // The wait runs past that hitting roll, yet the cat must neither award the player nor sit
        // while the player is in the nether.
        tick(1400);
        assertFalse(has(dev, "why_are_you_behind_me"));
        assertFalse(cat.isOrderedToSit());
    }

    @Test
    void sitsBesideAPlayingJukeboxOnly() {
        boot(6);
        BlockPos jukebox = cat.blockPosition().offset(2, 0, 0);
        level.setBlock(jukebox, Blocks.JUKEBOX.defaultBlockState(), 3);
        for (boolean playing : new boolean[] {false, true}) {
            level.setBlock(jukebox, Blocks.JUKEBOX.defaultBlockState().setValue(JukeboxBlock.HAS_RECORD, playing), 3);
            // Advancing until tickCount % 100 is 99 lines the next tick up with a multiple of 100,
            // and the cat is then placed one block west of the jukebox.
            while (cat.tickCount % 100 != 99) {
                tick(1);
            }
            cat.moveTo(jukebox.getX() - 1.5, 64, jukebox.getZ() + 0.5);
            tick(1);
            // A sit request appears only on the pass where the jukebox holds a record.
            assertEquals(playing, cat.hasSitRequest());
        }
        tick(40);
        assertEquals(SitState.SITTEN, cat.getSitState());
        tick(600);
        assertFalse(cat.hasSitRequest());
    }

    @Test
    void sitsOnANearbyChest() {
        boot(7);
        BlockPos chest = cat.blockPosition().offset(3, 0, 0);
        level.setBlock(chest, Blocks.CHEST.defaultBlockState(), 3);
        for (int i = 0; !cat.hasSitRequest(); i++) {
            assertTrue(i < 5000, "sat on the chest within 5000 ticks");
            tick(1);
        }
        // The cat must be within √2 blocks of the centre of the chest's top face.
        assertTrue(cat.distanceToSqr(chest.getX() + 0.5, chest.getY() + 1, chest.getZ() + 0.5) <= 2.0);
        tick(40);
        assertEquals(SitState.SITTEN, cat.getSitState());
    }

    @Test
    void staresAtAPlayerWithin8Blocks() {
        boot(8);
        mood(Mood.JUDGING);
        for (int i = 0; !running(StareAtPlayerGoal.class); i++) {
            assertTrue(i < 500);
            put(dev, 7, 0);
            tick(1);
        }
        double x = cat.getX();
        // For 38 more ticks the stare goes on, the cat's X stays the same, and its head yaw of -90
        // faces east, toward the player.
        tick(38);
        assertTrue(running(StareAtPlayerGoal.class));
        assertEquals(x, cat.getX());
        assertEquals(-90.0f, cat.yHeadRot, 1.0f);
    }

    @Test
    void curiousCatApproachesAPlayer() {
        boot(9);
        mood(Mood.CURIOUS);
        put(dev, 12, 0);
        // The player starts 12 blocks east, so getting within 5 means the cat walked at least 7.
        for (int i = 0; cat.distanceTo(dev) > 5; i++) {
            assertTrue(i < 60, "walked 7 blocks toward the player within 60 ticks");
            tick(1);
        }
        assertEquals(-90.0f, cat.yHeadRot, 1.0f);
    }

    @Test
    void backsAwayFromAPlayerWithin4Blocks() {
        boot(10);
        // Stealing is off so the player 3 blocks away is not a theft target while the back-away
        // goal is measured.
        BoykisserConfig.STEALING_ENABLED.set(false);
        mood(Mood.JUDGING);
        for (int i = 0; !running(BackAwayGoal.class); i++) {
            assertTrue(i < 500);
            put(dev, 3, 0);
            tick(1);
        }
        float start = cat.distanceTo(dev);
        tick(25);
        assertTrue(cat.distanceTo(dev) > start + 2.0f, start + " -> " + cat.distanceTo(dev));
        assertEquals(-90.0f, cat.yHeadRot, 1.0f);
    }

    @Test
    void fleesMonstersUnlessSitting() {
        boot(11);
        put(dev, 2, 0);
        tame();
        host.run("interact cat");
        Monster zombie = EntityType.ZOMBIE.create(level);
        put(zombie, 0, 4);
        level.addFreshEntity(zombie);
        tick(60);
        // The sitting cat stays within 4.1 blocks of the zombie; after the next interaction it
        // must flee beyond 8.
        assertTrue(cat.distanceTo(zombie) < 4.1f);
        host.run("interact cat");
        tick(120);
        assertTrue(cat.distanceTo(zombie) > 8.0f, "distance " + cat.distanceTo(zombie));
    }

    @Test
    void wildCatWalksBackWithin80BlocksOfItsShrine() {
        boot(12);
        cat.moveTo(shrine.getX() + 100.5, 64, shrine.getZ() + 0.5);
        tick(100);
        // Distance is measured to a point 2 above the shrine origin. Starting 100 blocks out, the
        // cat must be inside 80 after 100 ticks and over 20 closer after 100 more.
        double d = Math.sqrt(cat.distanceToSqr(shrine.getX(), shrine.getY() + 2, shrine.getZ()));
        assertTrue(d < 80, "distance " + d);
        tick(100);
        assertTrue(Math.sqrt(cat.distanceToSqr(shrine.getX(), shrine.getY() + 2, shrine.getZ())) < d - 20);
    }

    @Test
    void followsItsOwnerUnlessOrderedToSit() {
        boot(13);
        put(dev, 2, 0);
        tame();
        host.run("interact cat");
        put(dev, 11, 0);
        tick(60);
        // The sitting cat stays while the owner is 11 blocks off; once standing again, it must
        // come within 2.5.
        assertTrue(cat.distanceTo(dev) > 10.5f);
        host.run("interact cat");
        tick(120);
        assertTrue(cat.distanceTo(dev) < 2.5f, "distance " + cat.distanceTo(dev));
    }

    @Test
    void purrsWhenSleepyElseAmbientSounds() {
        boot(14);
        mood(Mood.SLEEPY);
        // The level's list of played sounds is cleared before each 600-tick window, so each mood
        // is judged on its own sounds.
        level.lastSounds.clear();
        tick(600);
        assertTrue(level.lastSounds.contains(ModSounds.SILLY_CAT_PURR.get()));
        assertFalse(level.lastSounds.contains(ModSounds.SILLY_CAT_AMBIENT.get()));
        mood(Mood.CURIOUS);
        level.lastSounds.clear();
        tick(600);
        assertTrue(level.lastSounds.contains(ModSounds.SILLY_CAT_AMBIENT.get()));
        assertFalse(level.lastSounds.contains(ModSounds.SILLY_CAT_PURR.get()));
    }

    @Test
    void nightWatcherSitsByAPlayerSleepingWithin20Blocks() {
        boot(15);
        host.run("join Far");
        ServerPlayer far = host.server.getPlayerList().getPlayerByName("Far");
        // A sleeper 40 blocks south gets no award and the cat does not sit; a sleeper 10 blocks
        // south later gets both.
        put(far, 0, 40);
        far.startSleeping();
        tick(200);
        assertFalse(has(far, "night_watcher"));
        assertFalse(cat.isOrderedToSit());
        put(dev, 0, 10);
        dev.startSleeping();
        tick(200);
        assertTrue(has(dev, "night_watcher"));
        assertFalse(has(far, "night_watcher"));
        assertTrue(cat.isOrderedToSit());
    }
}
