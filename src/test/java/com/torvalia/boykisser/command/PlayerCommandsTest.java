/*
 * Tests the player-targeted subcommands guide, kit, unleash, shock and vibrate on a CommandHost,
 * with a fresh host per test that stop() shuts down afterwards. Payloads sent to Alex are read
 * back from PacketDistributor.SENT through CommandHost.sent. Each test checks who may run the
 * command, what reaches the target and how argument bounds are reported.
 */
package com.torvalia.boykisser.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvalia.boykisser.client.gui.GuideScreen;
import com.torvalia.boykisser.item.ModItems;
import com.torvalia.boykisser.leash.PlayerLeashes;
import com.torvalia.boykisser.network.Payloads;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/** guide, kit, unleash, shock and vibrate: commands aimed at players. */
class PlayerCommandsTest {
    @TempDir
    Path dir;
    private Host host;

    @AfterEach
    void stop() {
        host.stop();
    }

    /**
     * Looks Alex up by name on each call.
     */
    private ServerPlayer alex() {
        return host.server.getPlayerList().getPlayerByName("Alex");
    }

    @Test
    void guideOpensOnTheCallersClientOnly() {
        host = CommandHost.boot(dir);
        PacketDistributor.SENT.clear();
        host.run("as Alex /boykisser guide");
        // The guide for Alex is a single OpenGuide payload to his client; the host's local screen
        // belongs to Dev and stays closed.
        assertEquals(1, CommandHost.sent("Alex", Payloads.OpenGuide.class).size());
        assertEquals(null, host.minecraft.screen);
        host.run("/boykisser guide");
        // For Dev, the host's client opens GuideScreen itself.
        assertTrue(host.minecraft.screen instanceof GuideScreen);
        CommandSourceStack console = host.server.createCommandSourceStack();
        assertEquals(0, host.server.getCommands().performPrefixedCommand(console, "boykisser guide"));
        // The console has no player, so the command fails with result 0.
        assertEquals("A player is required to run this command here", console.consoleLog.get(0));
    }

    @Test
    void kitGivesFourItemsAndDropsWhatDoesNotFit() {
        host = CommandHost.boot(dir);
        List<Item> kit = List.of(ModItems.GUIDE_BOOK.get(), ModItems.SILLY_COMPASS.get(),
            ModItems.SHOCK_COLLAR.get(), ModItems.SHOCK_REMOTE.get());
        alex().getInventory().items.replaceAll(s -> ItemStack.EMPTY);
        assertTrue(host.run("/boykisser kit Alex").contains("[Dev] Gave the Boykisser kit to Alex."));
        // Into an empty inventory, the four kit items land in this order.
        assertEquals(kit, alex().getInventory().items.stream().filter(s -> !s.isEmpty()).map(ItemStack::getItem).toList());

        alex().getInventory().items.replaceAll(s -> new ItemStack(Items.DIRT, 64));
        // kit is operator-only, so Alex cannot run it even for himself.
        assertTrue(host.run("as Alex /boykisser kit Alex").contains(CommandHost.HIDDEN));
        host.run("/boykisser kit Alex");
        List<Item> dropped = host.server.overworld().getEntitiesOfClass(ItemEntity.class, alex().getBoundingBox().inflate(3))
            .stream().map(e -> e.getItem().getItem()).toList();
        // With every slot full of dirt, all four items are dropped as item entities near Alex, in
        // kit order.
        assertEquals(kit, dropped);
    }

    @Test
    void unleashReleasesYourOwnLeadOrAnyoneElsesForOperators() {
        host = CommandHost.boot(dir);
        host.run("as Alex hold boykisser:shock_collar");
        host.run("as Alex use");
        // Sets Alex's leash preferences before Dev uses the lead on him.
        PlayerLeashes.preferences(alex(), true, false);
        host.run("hold minecraft:lead");
        assertTrue(host.run("interact Alex").contains("[Alex] Dev put you on a lead."));
        // Alex may not release another player; the argument form is hidden from him.
        assertTrue(host.run("as Alex /boykisser unleash Dev").contains(CommandHost.HIDDEN));
        // An operator may release anyone, and the released player gets an action-bar line.
        assertTrue(host.run("/boykisser unleash Alex").contains("[Alex] [actionbar] You have been let off the lead."));

        host.run("hold minecraft:lead");
        assertTrue(host.run("interact Alex").contains("put you on a lead"));
        // Without an argument, Alex releases his own lead.
        assertTrue(host.run("as Alex /boykisser unleash").contains("You have been let off the lead."));
        // Alex is offered no player names to complete.
        assertTrue(host.run("as Alex suggest /boykisser unleash ").endsWith("suggestions: \nscreen: none"));
    }

    @Test
    void shockAndVibrateNeedACollarAndShareTheCooldown() {
        host = CommandHost.boot(dir);
        // @s targets Dev, who has no collar.
        assertTrue(host.run("/boykisser shock @s").contains("[Dev] Dev is not wearing a collar."));
        host.run("as Alex hold boykisser:shock_collar");
        host.run("as Alex use");
        PacketDistributor.SENT.clear();
        assertTrue(host.run("/boykisser shock Alex").contains("[Dev] Shocked Alex."));
        // A second shock right away is refused by the cooldown.
        assertTrue(host.run("/boykisser shock Alex 3").contains("[Dev] Could not shock Alex right now."));
        host.run("tick 21");
        assertTrue(host.run("/boykisser shock Alex 2").contains("Shocked Alex."));
        host.run("tick 21");
        assertTrue(host.run("/boykisser vibrate Alex 30").contains("Vibrated Alex's collar."));
        // A shock straight after the vibration is refused, so both share one cooldown.
        assertTrue(host.run("/boykisser shock Alex 3").contains("Could not shock Alex right now."));
        // Each Shock payload is (op, intensity, duration): level 1 gives 13 and 1, level 2 gives
        // 27 and 2, and vibrate 30 gives intensity 30.
        assertEquals(List.of(new Payloads.Shock(0, 13, 1), new Payloads.Shock(0, 27, 2), new Payloads.Shock(1, 30, 1)),
            CommandHost.sent("Alex", Payloads.Shock.class));

        // Levels are bounded 1 to 3 by the argument type, so 4 is refused before the command runs.
        assertTrue(host.run("/boykisser shock Alex 4").contains("Integer must not be more than 3, found 4"));
        assertTrue(host.run("/boykisser vibrate Alex 0").contains("Integer must not be less than 1, found 0"));
        assertTrue(host.run("/boykisser shock Bob").contains("No player was found"));
        assertTrue(host.run("as Alex /boykisser shock Alex").contains(CommandHost.HIDDEN));
        // None of the refused calls sent a payload; the count is still 3.
        assertEquals(3, CommandHost.sent("Alex", Payloads.Shock.class).size());
    }
}
