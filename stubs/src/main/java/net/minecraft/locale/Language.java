// Stand-in for Minecraft's Language (not the real class): en_us strings from every assets/*/lang/en_us.json.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarEntry;

public class Language {
    private static Language instance;
    /**
     * These four fixed strings stay unless a lang file has the same key, while Minecraft takes
     * every string from its loaded language files.
     */
    private final Map<String, String> strings = new HashMap<>(Map.of("gui.done", "Done", "gui.back", "Back",
        "gui.cancel", "Cancel", "container.inventory", "Inventory"));

    protected Language() {
        ClassLoader loader = Language.class.getClassLoader();
        TreeSet<String> files = new TreeSet<>();
        try {
            for (URL url : Collections.list(loader.getResources("assets"))) {
                if (url.getProtocol().equals("jar")) {
                    for (JarEntry e : Collections.list(((JarURLConnection) url.openConnection()).getJarFile().entries())) {
                        files.add(e.getName());
                    }
                } else {
                    File[] namespaces = new File(url.toURI()).listFiles(File::isDirectory);
                    for (File ns : namespaces == null ? new File[0] : namespaces) {
                        files.add("assets/" + ns.getName() + "/lang/en_us.json");
                    }
                }
            }
            for (String path : files) {
                if (path.matches("assets/[^/]+/lang/en_us\\.json")) {
                    for (URL url : Collections.list(loader.getResources(path))) {
                        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                                // Values are stored as written, while Minecraft's loader also
                                // rewrites %d and %f format codes to %s.
                                strings.put(e.getKey(), e.getValue().getAsString());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("[language] cannot read lang files: " + e);
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return strings.getOrDefault(key, key);
    }

    public String getOrDefault(String key, String fallback) {
        return strings.getOrDefault(key, fallback);
    }

    public boolean has(String key) {
        return strings.containsKey(key);
    }
}
