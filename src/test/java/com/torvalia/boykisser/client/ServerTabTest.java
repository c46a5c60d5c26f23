/*
 * Tests the Server tab of the settings screen, which is opened with the settings key and the
 * Server button. ClientPayloadHandler keeps the last snapshot's edit flag and values, and every
 * payload is recorded in PacketDistributor.SENT so the test can see who received what. An
 * operator's changed fields each go out as one ConfigSet, are applied to BoykisserConfig and
 * resynced to other clients. A non-operator sees the fields as inactive, and a ConfigSet sent
 * straight to the server is still refused.
 */
package com.torvalia.boykisser.client;

import static com.torvalia.boykisser.client.MenusTest.drawn;
import static com.torvalia.boykisser.client.MenusTest.ok;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvalia.boykisser.config.BoykisserConfig;
import com.torvalia.boykisser.network.Payloads;

import java.nio.file.Path;
import java.util.List;

import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/** The settings screen's server tab (request, snapshot, edit, save, refusals, resync). */
class ServerTabTest {
    @TempDir
    Path dir;

    @Test
    void operatorEditsAreSentOneByOneAndEveryClientIsResynced() {
        Host host = Host.boot(dir);
        host.run("join Bob");
        ok(host.run("key key.boykisser.open_settings"));
        ok(host.run("click Server"));
        assertTrue(ClientPayloadHandler.canEdit());
        // Dev is an operator here, so his snapshot carries edit rights and the operator-only
        // analyticsEndpoint key.
        assertTrue(ClientPayloadHandler.serverValues().containsKey("analyticsEndpoint"));
        ok(host.run("click Save"));
        // Saving with no edits sends nothing and says so.
        assertTrue(drawn(host).contains("Nothing changed."));

        // Marks the current end of SENT so only payloads sent after this point are inspected.
        int mark = PacketDistributor.SENT.size();
        assertTrue(host.minecraft.typeText("Cat max health", "30"));
        // One typed field and one toggled button make two changes, and so two ConfigSet payloads.
        ok(host.run("click Item stealing"));
        ok(host.run("click Save"));
        assertTrue(drawn(host).contains("Sent 2 change(s)."));
        assertEquals(30.0, BoykisserConfig.get(BoykisserConfig.CAT_MAX_HEALTH));
        assertFalse(BoykisserConfig.get(BoykisserConfig.STEALING_ENABLED));
        List<PacketDistributor.Sent> sent = PacketDistributor.SENT.subList(mark, PacketDistributor.SENT.size());
        assertEquals(2, sent.stream().filter(s -> s.payload() instanceof Payloads.ConfigSet).count());
        // Keeps the last payload addressed to Bob, since reduce((a, b) -> b) returns the final
        // match. The cast assumes each of those payloads is a snapshot.
        Payloads.ConfigSnapshot toBob = sent.stream().filter(s -> s.player() != null && s.player().getGameProfile().getName().equals("Bob"))
                .map(s -> (Payloads.ConfigSnapshot) s.payload()).reduce((a, b) -> b).orElseThrow();
        assertFalse(toBob.canEdit());
        // Bob is not an operator, so his snapshot has no edit rights and leaves out
        // analyticsEndpoint.
        assertFalse(toBob.keys().contains("analyticsEndpoint"));
        // Keys and values are parallel string lists, looked up by the same index.
        assertEquals("30.0", toBob.values().get(toBob.keys().indexOf("maxHealth")));

        host.minecraft.typeText("Cat max health", "abc");
        // The server rejects a non-numeric value with a chat line naming the key, and the stored
        // value stays 30.0.
        String out = host.run("click Save");
        assertTrue(out.contains("[Dev] Invalid value for maxHealth."), out);
        assertEquals(30.0, BoykisserConfig.get(BoykisserConfig.CAT_MAX_HEALTH));
    }

    @Test
    void nonOperatorReadsOnlyAndForgedEditsAreDenied() {
        Host host = Host.boot(dir);
        // Permission level 0 makes Dev a non-operator for this test.
        host.player.setPermissionLevel(0);
        ok(host.run("key key.boykisser.open_settings"));
        ok(host.run("click Server"));
        assertFalse(ClientPayloadHandler.canEdit());
        assertFalse(ClientPayloadHandler.serverValues().containsKey("analyticsEndpoint"));
        String screen = host.run("tick 1");
        // Every field and the Save button are drawn inactive, with the default health of 20.0
        // still shown.
        assertTrue(screen.contains("button: Save (inactive)") && screen.contains("Cat max health = \"20.0\" (inactive)"), screen);
        assertTrue(drawn(host).contains("Only operators can change these."));

        // Sending directly skips the inactive screen, but the server still checks permission and
        // leaves the value at 20.0.
        PacketDistributor.sendToServer(new Payloads.ConfigSet("maxHealth", "99"));
        assertEquals("You are not allowed to change server settings.", host.player.chatLog.getLast());
        assertEquals(20.0, BoykisserConfig.get(BoykisserConfig.CAT_MAX_HEALTH));
    }
}
