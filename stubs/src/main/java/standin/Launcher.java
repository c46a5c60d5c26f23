// Stand-in launcher (not part of any real host): boots the mod and a world, then runs input lines from stdin.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import standin.services.StandInServer;

/**
 * Sets the mod's service URLs from system properties or local defaults, boots a Host, then echoes
 * and runs each stdin line that is not blank or a # comment; "wait N" sleeps N milliseconds, then
 * ticks once.
 */
public class Launcher {
    public static void main(String[] args) throws IOException, InterruptedException {
        System.setProperty("boykisser.updateApi", System.getProperty("boykisser.updateApi", "http://127.0.0.1:9/"));
        System.setProperty("boykisser.pishockApi", System.getProperty("boykisser.pishockApi", "http://127.0.0.1:9/"));
        boolean services = Boolean.getBoolean("standin.services");
        StandInServer.AnalyticsReceiver analytics = null;
        if (services) {
            String[] account = System.getProperty("standin.pishock", "Dev:devkey:DEVCODE").split(":", 3);
            System.setProperty("boykisser.pishockApi", new StandInServer.PiShock(0, account[0], account[1], account[2]).url());
            System.setProperty("boykisser.updateApi", new StandInServer.VersionList(0, Path.of(System.getProperty("standin.versions", "stubs/versions.json"))).url());
            analytics = new StandInServer.AnalyticsReceiver(0, Integer.getInteger("standin.analyticsStatus", 200));
            System.out.println("[services] pishock " + System.getProperty("boykisser.pishockApi") + ", versions "
                    + System.getProperty("boykisser.updateApi") + ", analytics " + analytics.url());
        }
        Host host = Host.boot(Path.of(System.getProperty("standin.dir", "run")));
        System.out.println(host.bootOutput());
        String addon = System.getProperty("standin.addon");
        if (addon != null) {
            try {
                Class.forName(addon).getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot load addon " + addon, e);
            }
        }
        if (analytics != null) {
            String line = "/boykisser config set analyticsEndpoint " + analytics.url();
            System.out.println("> " + line);
            System.out.println(host.run(line));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            if (line.startsWith("wait ")) {
                Thread.sleep(Long.parseLong(line.substring(5).strip()));
                line = "tick 1";
            }
            System.out.println(host.run(line));
        }
        host.stop();
        if (services) {
            Thread.sleep(1000);
        }
        System.exit(0);
    }
}
