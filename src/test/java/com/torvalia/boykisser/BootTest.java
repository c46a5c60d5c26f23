/*
 * JUnit tests that boot the test host on a temporary directory and check what loading the mod and
 * creating a world leave behind. The first test looks up, by their boykisser ids, every item, the
 * cat entity type, a sound, both effects, the menu, the creative tab, the structure type and
 * piece, each network payload, the renderer, the screen and both key mappings. The second checks
 * the new overworld's shrine: the chest and its stock, the solid block under the perch, and one
 * tracked cat standing on the perch. It also checks that a server restart does not add a second
 * cat.
 */
package com.torvalia.boykisser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvalia.boykisser.client.ModKeyMappings;
import com.torvalia.boykisser.entity.ModEntities;
import com.torvalia.boykisser.entity.custom.BoykisserEntity;
import com.torvalia.boykisser.inventory.ModMenus;
import com.torvalia.boykisser.item.ModItems;
import com.torvalia.boykisser.world.BoykisserWorldData;
import com.torvalia.boykisser.world.structure.ShrinePiece;

import java.nio.file.Path;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/** The host loads the mod, and a new world gets its shrine and cat. */
class BootTest {
    /**
     * JUnit supplies a fresh empty directory for each test, so each boot starts a new world.
     */
    @TempDir
    Path dir;

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("boykisser", path);
    }

    @Test
    void loadingRegistersEverything() {
        Host.boot(dir);
        for (String item : new String[] {"boykisser_spawn_egg", "amulet_of_binding", "broken_amulet", "shock_collar",
                "shock_remote", "silly_compass", "revival_catalyst", "guide_book"}) {
            // The item id doubles as the failure message, naming which registration is missing.
            assertNotNull(BuiltInRegistries.ITEM.get(id(item)), item);
        }
        assertEquals(ModEntities.BOYKISSER.get(), BuiltInRegistries.ENTITY_TYPE.get(id("silly_cat")));
        assertNotNull(BuiltInRegistries.SOUND_EVENT.get(id("silly_cat.purr")));
        assertNotNull(BuiltInRegistries.MOB_EFFECT.get(id("judged")));
        assertNotNull(BuiltInRegistries.MOB_EFFECT.get(id("uncomfortable")));
        assertEquals(ModMenus.BACKPACK.get(), BuiltInRegistries.MENU.get(id("backpack")));
        assertNotNull(BuiltInRegistries.CREATIVE_MODE_TAB.get(id("boykisser_tab")));
        assertNotNull(BuiltInRegistries.STRUCTURE_TYPE.get(id("shrine")));
        assertNotNull(BuiltInRegistries.STRUCTURE_PIECE.get(id("shrine")));
        for (String payload : new String[] {"photo_bomb", "config_request", "config_set", "open_cat_inventory",
                "remote_action", "player_options", "config_snapshot", "shock", "open_guide", "remote_state", "leash_state"}) {
            // Each payload id must be present in the registrar's map of registered payloads, and
            // the id is the failure message.
            assertTrue(PayloadRegistrar.REGISTERED.containsKey(id(payload)), payload);
        }
        assertNotNull(EntityRenderers.getProvider(ModEntities.BOYKISSER.get()));
        assertNotNull(MenuScreens.getConstructor(ModMenus.BACKPACK.get()));
        assertEquals(ModKeyMappings.OPEN_SETTINGS, KeyMapping.ALL.get("key.boykisser.open_settings"));
        assertEquals(ModKeyMappings.OPEN_CAT_INVENTORY, KeyMapping.ALL.get("key.boykisser.open_cat_inventory"));
    }

    @Test
    void newWorldGetsShrineChestAndOneTrackedCat() {
        Host host = Host.boot(dir);
        ServerLevel level = host.server.overworld();
        BoykisserWorldData data = BoykisserWorldData.get(level);
        BlockPos shrine = data.getSpawnLocation();
        assertTrue(data.hasSpawned());
        assertTrue(level.getBlockState(ShrinePiece.chestOf(shrine)).is(Blocks.CHEST));
        // The block one below the cat's spawn point must be solid so the perch can hold the cat.
        assertTrue(level.getBlockState(ShrinePiece.catSpawnOf(shrine).offset(0, -1, 0)).isSolid(), "perch");
        ChestBlockEntity chest = (ChestBlockEntity) level.getBlockEntity(ShrinePiece.chestOf(shrine));
        assertTrue(chest.getItem(5).is(ModItems.AMULET_OF_BINDING.get()));
        assertTrue(chest.getItem(6).is(ModItems.REVIVAL_CATALYST.get()));
        BoykisserEntity cat = BoykisserWorldData.findTrackedCat(host.server, data);
        assertNotNull(cat);
        BlockPos perch = ShrinePiece.catSpawnOf(shrine);
        // Only X and Z are compared; the cat's height is not checked.
        assertEquals(perch.getX(), cat.blockPosition().getX());
        assertEquals(perch.getZ(), cat.blockPosition().getZ());
        // Exactly one message is expected in the player list's broadcasts after the world is
        // created.
        assertEquals(1, host.server.getPlayerList().broadcasts.size());

        host.server.stopServer();
        host.server.startServer();
        host.run("tick 1");
        // The box spans ±30,000,000 horizontally and heights -64 to 320, so the count covers every
        // loaded cat in the overworld; a count of one shows the restart did not spawn another.
        AABB world = new AABB(-30_000_000, -64, -30_000_000, 30_000_000, 320, 30_000_000);
        assertEquals(1, level.getEntitiesOfClass(BoykisserEntity.class, world).size());
    }
}
