// Stand-in launcher (not part of any real host): boots the mod and a world, then runs input lines from stdin.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

public class Launcher {
    public static void main(String[] args) throws IOException {
        System.setProperty("boykisser.updateApi", System.getProperty("boykisser.updateApi", "http://127.0.0.1:9/"));
        System.setProperty("boykisser.pishockApi", System.getProperty("boykisser.pishockApi", "http://127.0.0.1:9/"));
        Host host = Host.boot(Path.of(System.getProperty("standin.dir", "run")));
        System.out.println(host.bootOutput());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            System.out.println(host.run(line));
        }
        host.stop();
        System.exit(0);
    }
}
