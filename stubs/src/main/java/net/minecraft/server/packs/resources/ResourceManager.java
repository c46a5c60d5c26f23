// Stand-in for Minecraft's ResourceManager (not the real class): reads assets/<ns>/<path> from the classpath.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    /**
     * Reads only from the classpath; Minecraft searches the loaded resource packs.
     */
    public InputStream open(ResourceLocation id) throws IOException {
        String path = "assets/" + id.getNamespace() + "/" + id.getPath();
        InputStream in = ResourceManager.class.getClassLoader().getResourceAsStream(path);
        if (in == null) throw new FileNotFoundException(path);
        return in;
    }

    public BufferedReader openAsReader(ResourceLocation id) throws IOException {
        return new BufferedReader(new InputStreamReader(open(id), StandardCharsets.UTF_8));
    }
}
