// Stand-in for Minecraft's MinecraftServer (not the real class): levels, players, a task queue and ticks on demand.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final PlayerList playerList;
    private final Commands commands;
    private final ServerAdvancementManager advancements;
    private final RecipeManager recipeManager = new RecipeManager();
    private int tickCount;
    private boolean running;

    public MinecraftServer() {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
        levels.put(Level.END, new ServerLevel(this, Level.END));
        playerList = new PlayerList(this);
        commands = new Commands();
        advancements = new ServerAdvancementManager();
    }

    public void startServer() {
        running = true;
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
        runTasks();
    }

    public void stopServer() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        running = false;
    }

    public void tickServer() {
        runTasks();
        for (ServerLevel level : levels.values()) {
            level.tick();
        }
        // Only the Post tick event is posted; NeoForge also posts ServerTickEvent.Pre before each
        // server tick.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        tickCount++;
    }

    public void runTicks(int count) {
        for (int i = 0; i < count; i++) {
            tickServer();
        }
    }

    private void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }

    public void execute(Runnable task) {
        // Always queues until the next tick or start, even on the calling thread; Minecraft runs
        // the task at once when called on the server thread.
        tasks.add(task);
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, overworld(), Vec3.atBottomCenterOf(overworld().getSharedSpawnPos()), null, 4, "Server");
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public boolean isDedicatedServer() {
        // Fixed false, as on an integrated server; Minecraft's dedicated server returns true.
        return false;
    }

    public int getPlayerCount() {
        return playerList.getPlayers().size();
    }

    public static JsonObject readJson(String path) {
        try (InputStream in = MinecraftServer.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : parse(in);
        } catch (Exception e) {
            throw new IllegalStateException("Bad JSON " + path, e);
        }
    }

    public static Map<ResourceLocation, JsonObject> listJson(String folder) {
        Map<ResourceLocation, JsonObject> found = new LinkedHashMap<>();
        try {
            Enumeration<URL> roots = MinecraftServer.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                List<String> names = new ArrayList<>();
                if (url.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        names.add(e.nextElement().getName());
                    }
                } else if (url.getProtocol().equals("file")) {
                    Path root = Path.of(url.toURI()).getParent();
                    try (Stream<Path> walk = Files.walk(root.resolve("data"))) {
                        walk.forEach(p -> names.add(root.relativize(p).toString().replace('\\', '/')));
                    }
                }
                for (String name : names) {
                    String[] parts = name.split("/", 3);
                    String prefix = folder + "/";
                    if (parts.length == 3 && parts[0].equals("data") && parts[2].startsWith(prefix) && name.endsWith(".json")) {
                        String path = parts[2].substring(prefix.length(), parts[2].length() - 5);
                        found.putIfAbsent(ResourceLocation.fromNamespaceAndPath(parts[1], path), readJson(name));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot list data/*/" + folder, e);
        }
        return found;
    }

    private static JsonObject parse(InputStream in) throws java.io.IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
