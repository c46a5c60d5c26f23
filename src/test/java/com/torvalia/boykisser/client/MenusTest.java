/*
 * Checks the client menus: the title screen's mod button and home screen, paging through the
 * guide, the settings screen's player and second tab, the alpha warning before world creation, and
 * the settings key. Each test boots a fresh Host, clicks buttons by label and checks the open
 * screen, the drawn texts or the client TOML written under the test directory.
 */
package com.torvalia.boykisser.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvalia.boykisser.client.gui.AlphaWarningScreen;
import com.torvalia.boykisser.client.gui.BoykisserSettingsScreen;
import com.torvalia.boykisser.client.gui.GuideScreen;
import com.torvalia.boykisser.client.gui.HomeScreen;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/** The title button, home screen, guide, settings player and PiShock tabs, alpha warning, and key J. */
class MenusTest {
    @TempDir
    Path dir;

    /**
     * Fails when a click or command reports a missing button or an error; the backpack and frame
     * tests import it too.
     */
    static void ok(String out) {
        assertFalse(out.contains("no button") || out.contains("error:"), out);
    }

    /**
     * Renders one frame and returns the texts drawn in it.
     */
    static List<String> drawn(Host host) {
        return host.minecraft.renderFrame().texts;
    }

    /**
     * Reads the client config file written under the test directory.
     */
    private String clientConfig() throws IOException {
        return Files.readString(dir.resolve("config/boykisser-client.toml"));
    }

    @Test
    void titleButtonLeadsToHomeScreenAndItsButtons() throws IOException {
        Host host = Host.boot(dir);
        host.minecraft.setScreen(new TitleScreen());
        // The title screen must draw one of the lines from the splash resource file.
        List<String> splashes = Files.readAllLines(Path.of("src/main/resources/assets/boykisser/texts/splashes.txt"));
        assertTrue(drawn(host).stream().anyMatch(splashes::contains), "title splash");
        ok(host.run("click Boykisser"));
        assertInstanceOf(HomeScreen.class, host.minecraft.screen);
        ok(host.run("click Copy link"));
        // Copy link puts the home screen's link constant on the clipboard.
        assertEquals(HomeScreen.MODRINTH, host.minecraft.keyboardHandler.getClipboard());
        assertTrue(drawn(host).contains("Link copied!"));
        ok(host.run("click Discord"));
        assertInstanceOf(ConfirmLinkScreen.class, host.minecraft.screen);
        // Confirming records the link as opened and returns to the home screen.
        ok(host.run("click Yes"));
        assertEquals(HomeScreen.DISCORD, ConfirmLinkScreen.OPENED_LINKS.getLast());
        assertInstanceOf(HomeScreen.class, host.minecraft.screen);
        ok(host.run("click Credits"));
        assertEquals("Credits", host.minecraft.screen.getTitle().getString());
        ok(host.run("click Done"));
        ok(host.run("click Settings"));
        assertInstanceOf(BoykisserSettingsScreen.class, host.minecraft.screen);
        ok(host.run("click Done"));
        ok(host.run("click Guide"));
        assertInstanceOf(GuideScreen.class, host.minecraft.screen);
        ok(host.run("click Done"));
        ok(host.run("click Back"));
        assertInstanceOf(TitleScreen.class, host.minecraft.screen);
    }

    @Test
    void guidePagesThroughEveryChapterFromCommandAndBook() {
        Host host = Host.boot(dir);
        ok(host.run("/boykisser guide"));
        assertInstanceOf(GuideScreen.class, host.minecraft.screen);
        // The first page's Previous button is inactive.
        assertTrue(host.run("tick 1").contains("button: Previous (inactive)"));
        Set<String> titles = new HashSet<>();
        // Pages on until Next turns inactive, at most 40 times; the second drawn text is the
        // chapter title.
        for (int i = 0; i < 40 && !host.run("tick 1").contains("Next (inactive)"); i++) {
            titles.add(drawn(host).get(1));
            ok(host.run("click Next"));
        }
        // The loop stops before reading the last page, so its title is added here.
        titles.add(drawn(host).get(1));
        assertEquals(Set.of("Getting started", "The bond", "The backpack", "The revival ritual", "Collar and remote", "Crafting", "For server owners"), titles);
        // Contents leads back to the first chapter.
        ok(host.run("click Contents"));
        assertEquals("Getting started", drawn(host).get(1));
        ok(host.run("click Done"));
        assertEquals(null, host.minecraft.screen);

        host.run("hold boykisser:guide_book");
        // Using the guide book item opens the same screen.
        host.run("use");
        assertInstanceOf(GuideScreen.class, host.minecraft.screen);
    }

    @Test
    void settingsPlayerAndPiShockTabs() throws IOException {
        Host host = Host.boot(dir);
        ok(host.run("key key.boykisser.open_settings"));
        assertInstanceOf(BoykisserSettingsScreen.class, host.minecraft.screen);
        ok(host.run("click Allow others to put me on a lead"));
        // The lead permission is saved in the player's persistent data and in the client config.
        assertTrue(host.player.getPersistentData().getBoolean("BoykisserAllowLeads"));
        assertTrue(clientConfig().contains("allowPlayerLeashes = true"));
        ok(host.run("click Release leads"));
        ok(host.run("click Boykisser Guide"));
        assertInstanceOf(GuideScreen.class, host.minecraft.screen);
        ok(host.run("click Done"));

        ok(host.run("click PiShock"));
        // Each typeText must find the labelled field.
        assertTrue(host.minecraft.typeText("PiShock username", "kit"));
        assertTrue(host.minecraft.typeText("API key", "abc-123"));
        // The 7-character key is shown as 7 asterisks.
        assertTrue(host.run("tick 1").contains("API key = \"*******\""));
        ok(host.run("click Send shocks to my PiShock"));
        ok(host.run("click Next"));
        // 101 is over the cap's range, so Save shows an error and writes nothing, not even the
        // username.
        assertTrue(host.minecraft.typeText("Intensity cap (1-100)", "101"));
        ok(host.run("click Save"));
        assertTrue(drawn(host).contains("Intensity cap must be a number from 1 to 100."));
        assertFalse(clientConfig().contains("kit"));
        // With 55 the save succeeds and writes every field, the send toggle included.
        host.minecraft.typeText("Intensity cap (1-100)", "55");
        ok(host.run("click Save"));
        assertTrue(drawn(host).contains("Saved."));
        String saved = clientConfig();
        assertTrue(saved.contains("username = \"kit\"") && saved.contains("apiKey = \"abc-123\"")
                && saved.contains("intensityCap = 55") && saved.contains("enabled = true"), saved);
    }

    @Test
    void alphaWarningComesBeforeWorldCreationUntilProceeded() throws IOException {
        Host host = Host.boot(dir);
        host.minecraft.setScreen(new TitleScreen());
        ok(host.run("click Singleplayer"));
        assertInstanceOf(AlphaWarningScreen.class, host.minecraft.screen);
        // Back returns to the title screen without going on.
        ok(host.run("click Back"));
        assertInstanceOf(TitleScreen.class, host.minecraft.screen);
        ok(host.run("click Singleplayer"));
        ok(host.run("click Show this again"));
        // Toggling the box saves nothing yet; the config still shows the warning.
        assertTrue(clientConfig().contains("showAlphaWarning = true"), "kept until proceeding");
        // Proceed writes the choice and opens world creation.
        ok(host.run("click Proceed"));
        assertInstanceOf(CreateWorldScreen.class, host.minecraft.screen);
        assertTrue(clientConfig().contains("showAlphaWarning = false"));
        ok(host.run("click Cancel"));
        // After proceeding, Singleplayer goes straight to world creation.
        ok(host.run("click Singleplayer"));
        assertInstanceOf(CreateWorldScreen.class, host.minecraft.screen);
    }
}
