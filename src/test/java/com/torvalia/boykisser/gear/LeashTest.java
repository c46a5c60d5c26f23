/*
 * Tests leading a collared player: attaching, pulling toward the holder, and letting go by
 * interacting again. It also covers the cases that refuse a lead and the events that end one,
 * along with what then happens to the lead item. Before each test Dev wears a collar and has sent
 * lead consent, and Alex has joined; the host is stopped after each test. Results are read from
 * the leads in Alex's inventory and from the last LeashState payload each player was sent, whose
 * wearers and holders lists hold UUID strings.
 */
package com.torvalia.boykisser.gear;

import static com.torvalia.boykisser.gear.Gear.fromClient;
import static com.torvalia.boykisser.gear.Gear.last;
import static com.torvalia.boykisser.gear.Gear.player;
import static com.torvalia.boykisser.gear.Gear.wearCollar;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvalia.boykisser.network.Payloads;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/**
 * Player leads: Dev wears the collar and allows leads as the settings toggle does (after the first client tick, which
 * sends the stored preference); Alex holds the lead.
 */
class LeashTest {
    @TempDir
    Path dir;
    Host host;
    ServerPlayer dev;
    ServerPlayer alex;

    /**
     * Runs before each test, so every test starts with exactly one collared, consenting wearer and
     * one free holder.
     */
    @BeforeEach
    void boot() {
        host = Host.boot(dir);
        host.run("join Alex");
        dev = host.player;
        alex = player(host, "Alex");
        wearCollar(host, "Dev");
        // The tick comes before the options payload so that the preference the first client tick
        // sends is already in, and the consent sent next is what the server keeps.
        host.run("tick 1");
        // The first flag is lead consent; refusals sends false here to get its no-consent case.
        PacketDistributor.sendToServer(new Payloads.PlayerOptions(true, false));
    }

    @AfterEach
    void stop() {
        host.stop();
    }

    /**
     * Puts a lead in the holder's hand and has the holder interact with the wearer; the output
     * carries each chat line prefixed by the player who saw it.
     */
    private String lead(String holder, String wearer) {
        host.run("as " + holder + " hold minecraft:lead");
        return host.run("as " + holder + " interact " + wearer);
    }

    /**
     * Adds up the counts of every lead stack across all inventory slots, so stacks split over
     * slots still count once each.
     */
    private static int leads(Player player) {
        int n = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            n += player.getInventory().getItem(i).is(Items.LEAD) ? player.getInventory().getItem(i).getCount() : 0;
        }
        return n;
    }

    /**
     * Taken from the last LeashState sent to Alex, which sees every change as a holder.
     */
    private List<String> wearers() {
        return last(Payloads.LeashState.class, alex).wearers();
    }

    @Test
    void attachPullAndRelease() {
        assertTrue(lead("Alex", "Dev").contains("[Dev] Alex put you on a lead."));
        // Attaching uses up the lead, so Alex has none left.
        assertEquals(0, leads(alex));
        Payloads.LeashState state = last(Payloads.LeashState.class, dev);
        assertEquals(List.of(dev.getUUID().toString()), state.wearers());
        assertEquals(List.of(alex.getUUID().toString()), state.holders());
        // Wearer and holder are sent the same state.
        assertEquals(state, last(Payloads.LeashState.class, alex));

        // Dev stands 8 blocks east of Alex; two ticks later Dev's x must have dropped.
        dev.moveTo(alex.getX() + 8, alex.getY(), alex.getZ());
        double x = dev.getX();
        host.run("tick 2");
        assertTrue(dev.getX() < x, "pulled toward the holder");

        String out = host.run("as Alex interact Dev");
        assertTrue(out.contains("[Dev] [actionbar] You have been let off the lead."), out);
        // Releasing hands the lead back to the holder.
        assertEquals(1, leads(alex));
        assertEquals(List.of(), wearers());
    }

    @Test
    void refusals() {
        PacketDistributor.sendToServer(new Payloads.PlayerOptions(false, false));
        String refused = "[Alex] [actionbar] You can't put a lead on that player.";
        assertTrue(lead("Alex", "Dev").contains(refused), "no consent");
        PacketDistributor.sendToServer(new Payloads.PlayerOptions(true, false));
        // At 6.5 blocks the lead is refused as too far, while 5 blocks, set next, is within reach.
        dev.moveTo(alex.getX() + 6.5, alex.getY(), alex.getZ());
        assertTrue(lead("Alex", "Dev").contains(refused), "too far");
        dev.moveTo(alex.getX() + 5, alex.getY(), alex.getZ());
        host.run("/boykisser config set playerLeashes false");
        assertTrue(lead("Alex", "Dev").contains(refused), "leads off");
        host.run("/boykisser config set playerLeashes true");
        // Leading oneself succeeds as an interaction but sends nobody a message; Alex's lead is
        // still there because every attempt so far was refused.
        assertEquals("-> SUCCESS\nscreen: none", lead("Dev", "Dev"), "self");
        assertEquals(1, leads(alex));

        lead("Alex", "Dev");
        host.run("join Bob");
        assertTrue(lead("Bob", "Dev").contains("[Bob] [actionbar] You can't"), "already a wearer");
        wearCollar(host, "Bob");
        // Bob is not the local player, so his consent reaches the server through the registered
        // handler instead of sendToServer.
        fromClient(player(host, "Bob"), new Payloads.PlayerOptions(true, false));
        assertTrue(lead("Alex", "Bob").contains("[Alex] [actionbar] You can't"), "the holder holds someone");
        wearCollar(host, "Alex");
        fromClient(alex, new Payloads.PlayerOptions(true, false));
        assertTrue(lead("Bob", "Alex").contains("[Bob] [actionbar] You can't"), "the target holds someone");
        assertTrue(lead("Dev", "Alex").contains("[Dev] [actionbar] You can't"), "the holder is a wearer");
        // None of the refused attempts added a wearer; Dev is still the only one.
        assertEquals(List.of(dev.getUUID().toString()), wearers());
    }

    @Test
    void releasesReturnTheLead() {
        String released = "[Dev] [actionbar] You have been let off the lead.";
        lead("Alex", "Dev");
        // At 13 blocks the next tick ends the lead, because the distance is over 12.
        dev.moveTo(alex.getX() + 13, alex.getY(), alex.getZ());
        assertTrue(host.run("tick 1").contains(released), "over 12 blocks");
        assertEquals(1, leads(alex));

        dev.moveTo(alex.getX() + 2, alex.getY(), alex.getZ());
        lead("Alex", "Dev");
        // Taking the collar off ends the lead on the next tick; it is put back for the cases that
        // follow.
        dev.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        assertTrue(host.run("tick 1").contains(released), "collar off");
        wearCollar(host, "Dev");

        lead("Alex", "Dev");
        // Withdrawing consent ends the lead at once, without a tick.
        PacketDistributor.sendToServer(new Payloads.PlayerOptions(false, false));
        assertEquals(List.of(), wearers(), "consent withdrawn");
        PacketDistributor.sendToServer(new Payloads.PlayerOptions(true, false));

        lead("Alex", "Dev");
        dev.teleportTo(host.server.getLevel(Level.NETHER), dev.getX(), 64, dev.getZ(), 0, 0);
        assertEquals(List.of(), wearers(), "dimension change");
        // Dev is brought back 2 blocks from Alex in the overworld so the next lead is within
        // reach.
        dev.teleportTo(host.server.overworld(), alex.getX() + 2, alex.getY(), alex.getZ(), 0, 0);

        // In creative the lead is neither used up on attaching nor given back on release, so the
        // count stays at 1 throughout.
        alex.setGameMode(GameType.CREATIVE);
        lead("Alex", "Dev");
        assertEquals(1, leads(alex), "a creative holder keeps the lead");
        host.run("as Alex interact Dev");
        assertEquals(1, leads(alex), "and gets none back");
        alex.setGameMode(GameType.SURVIVAL);

        lead("Alex", "Dev");
        // Stopping the server ends the lead and returns it, leaving Alex with 1.
        host.server.stopServer();
        assertEquals(List.of(), wearers(), "server stop");
        assertEquals(1, leads(alex));

        lead("Alex", "Dev");
        host.server.getPlayerList().remove(alex);
        // Alex's own state is not sent once he is gone, so the check reads the state sent to Dev.
        assertEquals(List.of(), last(Payloads.LeashState.class, dev).wearers(), "holder logged out");
    }
}
