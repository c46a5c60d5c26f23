// Stand-in for NeoForge's mod loader and a singleplayer session (not the real classes): loads the mod, starts the world, runs input lines.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforgespi.language.IModInfo;
import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;
import software.bernie.geckolib.animatable.GeoEntity;

/**
 * Boots one mod from its mods.toml and a singleplayer-like session, then turns text lines into
 * commands, item and entity actions, client input or reports, returning each line's result
 * followed by the chat lines players received during it and the current screen. The constructor's
 * order matters: load registers the mod and posts its registration events once per JVM, client and
 * common configs load before the server exists and server configs after it, and marks() is taken
 * before the player joins, so its join messages appear in bootOutput.
 */
public class Host {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static ModContainer container;

    public final Path runDir;
    public final MinecraftServer server;
    public final ServerPlayer player;
    public final Minecraft minecraft;
    private final String bootOutput;

    private Host(Path runDir) {
        this.runDir = runDir;
        ModContainer mod = load();
        loadConfigs(mod, ModConfig.Type.CLIENT);
        loadConfigs(mod, ModConfig.Type.COMMON);
        this.minecraft = Minecraft.getInstance();
        this.server = new MinecraftServer();
        loadConfigs(mod, ModConfig.Type.SERVER);
        server.startServer();
        this.player = newPlayer("Dev", 4);
        Map<ServerPlayer, Integer> marks = marks();
        minecraft.connect(player);
        server.getPlayerList().placeNewPlayer(player);
        this.bootOutput = report(marks);
    }

    public static Host boot(Path runDir) {
        return new Host(runDir);
    }

    public static synchronized ModContainer load() {
        if (container != null) {
            return container;
        }
        URL toml = Host.class.getClassLoader().getResource(MODS_TOML);
        if (toml == null) {
            throw new IllegalStateException(MODS_TOML + " is not on the classpath");
        }
        Config info = readModInfo(toml);
        String modId = info.get("modId");
        String version = info.getOrElse("version", "0.0.0");
        ArtifactVersion artifactVersion = new DefaultArtifactVersion(version.startsWith("${") ? "0.0.0" : version);
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer mod = new ModContainer(new IModInfo() {
            @Override
            public String getModId() {
                return modId;
            }

            @Override
            public ArtifactVersion getVersion() {
                return artifactVersion;
            }
        }, modBus);
        ModList.get().add(mod);
        Bootstrap.bootStrap();

        List<Class<?>> classes = scan(root(toml));
        if (classes.stream().noneMatch(c -> isMod(c, modId))) {
            classes = scanClassPath();
        }
        for (Class<?> c : classes) {
            if (isMod(c, modId)) {
                construct(c, mod);
            }
        }
        for (Class<?> c : classes) {
            EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))
                    && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                subscribe(c, modBus);
            }
        }
        for (Registry<?> registry : BuiltInRegistries.all()) {
            modBus.post(new RegisterEvent(registry.key()));
        }
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new RegisterClientExtensionsEvent());
        container = mod;
        return mod;
    }

    private static Config readModInfo(URL toml) {
        try (InputStream in = toml.openStream()) {
            CommentedConfig config = TomlFormat.instance().createParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
            List<Config> mods = config.get("mods");
            if (mods == null || mods.isEmpty()) {
                throw new IllegalStateException(MODS_TOML + " names no [[mods]]");
            }
            // Only the first [[mods]] entry is read, whereas NeoForge's loader registers every mod
            // the file lists.
            return mods.get(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Path root(URL toml) {
        try {
            String url = toml.toString();
            if (url.startsWith("jar:")) {
                return Path.of(URI.create(url.substring(4, url.indexOf("!/"))));
            }
            return Path.of(toml.toURI()).getParent().getParent();
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Class<?>> scanClassPath() {
        Set<Class<?>> classes = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path").split(java.io.File.pathSeparator)) {
            if (!entry.isEmpty()) {
                classes.addAll(scan(Path.of(entry)));
            }
        }
        return new ArrayList<>(classes);
    }

    private static List<Class<?>> scan(Path root) {
        List<Class<?>> found = new ArrayList<>();
        try {
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                        addIfAnnotated(found, root.relativize(file).toString().replace(java.io.File.separatorChar, '/'), Files.readAllBytes(file));
                    }
                }
            } else if (Files.isRegularFile(root)) {
                try (JarFile jar = new JarFile(root.toFile())) {
                    for (JarEntry entry : jar.stream().filter(e -> e.getName().endsWith(".class")).toList()) {
                        try (InputStream in = jar.getInputStream(entry)) {
                            addIfAnnotated(found, entry.getName(), in.readAllBytes());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    private static void addIfAnnotated(List<Class<?>> found, String path, byte[] bytes) {
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        if (!text.contains("Lnet/neoforged/fml/common/Mod;") && !text.contains("Lnet/neoforged/fml/common/EventBusSubscriber;")) {
            return;
        }
        String name = path.substring(0, path.length() - ".class".length()).replace('/', '.');
        try {
            found.add(Class.forName(name, false, Host.class.getClassLoader()));
        } catch (ClassNotFoundException | LinkageError e) {
            throw new IllegalStateException("Cannot load " + name, e);
        }
    }

    private static boolean isMod(Class<?> c, String modId) {
        Mod mod = c.getAnnotation(Mod.class);
        return mod != null && mod.value().equals(modId);
    }

    /**
     * NeoForge's loader also accepts other mod constructor parameter lists, such as one with a
     * Dist, in any order; here only the exact (IEventBus, ModContainer) pair or a public
     * no-argument constructor works, and any other shape ends in IllegalStateException.
     */
    private static void construct(Class<?> c, ModContainer mod) {
        try {
            for (Constructor<?> ctor : c.getConstructors()) {
                if (Arrays.equals(ctor.getParameterTypes(), new Class<?>[] {IEventBus.class, ModContainer.class})) {
                    ctor.newInstance(mod.getEventBus(), mod);
                    return;
                }
            }
            c.getConstructor().newInstance();
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + c.getName(), e);
        }
    }

    private static void subscribe(Class<?> c, IEventBus modBus) {
        for (Method method : c.getDeclaredMethods()) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            if (annotation == null || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Class<?> type = method.getParameterTypes()[0];
            if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(type)) {
                throw new IllegalStateException("Bad @SubscribeEvent method " + method);
            }
            IEventBus bus = IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS;
            listen(bus, annotation, type.asSubclass(Event.class), method);
        }
    }

    private static <T extends Event> void listen(IEventBus bus, SubscribeEvent annotation, Class<T> type, Method method) {
        try {
            method.setAccessible(true);
            MethodHandle handle = MethodHandles.lookup().unreflect(method);
            bus.addListener(annotation.priority(), annotation.receiveCanceled(), type, event -> {
                try {
                    handle.invoke(event);
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RuntimeException rethrow(Throwable t) {
        if (t instanceof RuntimeException r) {
            throw r;
        }
        if (t instanceof Error e) {
            throw e;
        }
        throw new IllegalStateException(t);
    }

    /**
     * Every config type is read from runDir/config, while NeoForge keeps server configs per world
     * in its serverconfig folder and loads them when that world starts.
     */
    private void loadConfigs(ModContainer mod, ModConfig.Type type) {
        for (ModConfig config : mod.getConfigs()) {
            if (config.getType() == type) {
                config.getSpec().load(runDir.resolve("config").resolve(config.getFileName()));
            }
        }
    }

    public String bootOutput() {
        return bootOutput;
    }

    public ServerPlayer newPlayer(String name, int permission) {
        ServerLevel level = server.overworld();
        ServerPlayer created = new ServerPlayer(server, level,
                new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
        BlockPos spawn = level.getSharedSpawnPos();
        created.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
        created.setPermissionLevel(permission);
        return created;
    }

    public void stop() {
        server.stopServer();
        for (ModConfig config : load().getConfigs()) {
            if (config.getType() == ModConfig.Type.SERVER) {
                config.getSpec().unload();
            }
        }
    }

    public String run(String line) {
        Map<ServerPlayer, Integer> marks = marks();
        String result;
        try {
            result = run(player, line.stripLeading());
        } catch (RuntimeException e) {
            e.printStackTrace();
            result = "error: " + e;
        }
        String received = report(marks);
        return result.isEmpty() ? received : result + "\n" + received;
    }

    private Map<ServerPlayer, Integer> marks() {
        Map<ServerPlayer, Integer> marks = new HashMap<>();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            marks.put(p, p.chatLog.size());
        }
        return marks;
    }

    private String report(Map<ServerPlayer, Integer> marks) {
        StringBuilder out = new StringBuilder();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            List<String> log = p.chatLog;
            for (int i = marks.getOrDefault(p, 0); i < log.size(); i++) {
                out.append('[').append(p.getGameProfile().getName()).append("] ").append(log.get(i)).append('\n');
            }
        }
        return out.append("screen: ").append(minecraft.describeScreen()).toString();
    }

    private String run(ServerPlayer actor, String line) {
        if (line.startsWith("/")) {
            server.getCommands().performPrefixedCommand(actor.createCommandSourceStack(), line.strip());
            return "";
        }
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "tick" -> {
                int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < ticks; i++) {
                    server.runTicks(1);
                    minecraft.tick();
                }
                return "";
            }
            case "join" -> {
                ServerPlayer joined = newPlayer(words[1], 0);
                ServerPlayer saved = server.getPlayerList().loadSaved(joined.getUUID());
                server.getPlayerList().placeNewPlayer(saved != null ? saved : joined);
                return "";
            }
            case "as" -> {
                String[] parts = line.split("\\s+", 3);
                ServerPlayer other = server.getPlayerList().getPlayerByName(words[1]);
                if (other == null || parts.length < 3) {
                    return "no player " + words[1];
                }
                return run(other, parts[2]);
            }
            case "hold" -> {
                Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(words[1]));
                if (item == null) {
                    return "no item " + words[1];
                }
                actor.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, words.length > 2 ? Integer.parseInt(words[2]) : 1));
                return "";
            }
            // The item's use is called directly, without the RightClickItem event or the cooldown
            // check that the game's item-use path goes through first.
            case "use" -> {
                ItemStack stack = actor.getItemInHand(InteractionHand.MAIN_HAND);
                if (stack.isEmpty()) {
                    return "nothing held";
                }
                stack.getItem().use(actor.level(), actor, InteractionHand.MAIN_HAND);
                return "";
            }
            // After the RightClickBlock event this goes straight to the block's useItemOn and then
            // the item's useOn; the game's path also tries the item's onItemUseFirst before the
            // block, honours the event's separate item and block results, and skips the block when
            // a sneaking player holds items.
            case "useon" -> {
                BlockPos pos = pos(words);
                PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(
                        new PlayerInteractEvent.RightClickBlock(actor, InteractionHand.MAIN_HAND, pos));
                if (event.isCanceled()) {
                    return "-> " + event.getCancellationResult();
                }
                ItemStack stack = actor.getItemInHand(InteractionHand.MAIN_HAND);
                BlockState state = actor.level().getBlockState(pos);
                InteractionResult used = stack.isEmpty() ? InteractionResult.PASS
                        : state.getBlock().useItemOn(stack, state, actor.level(), pos, actor, InteractionHand.MAIN_HAND);
                return "-> " + (used != InteractionResult.PASS || stack.isEmpty() ? used
                        : stack.getItem().useOn(new UseOnContext(actor, InteractionHand.MAIN_HAND, pos)));
            }
            case "interact" -> {
                Entity target = target(actor, words[1]);
                return target == null ? "no target " + words[1] : "-> " + interact(actor, target);
            }
            case "hurt", "attack" -> {
                Entity target = target(actor, words[1]);
                if (target == null) {
                    return "no target " + words[1];
                }
                boolean hurt = target.hurt(words[0].equals("hurt") ? target.damageSources().generic()
                        : actor.damageSources().playerAttack(actor), Float.parseFloat(words[2]));
                return "-> " + hurt + (target instanceof LivingEntity living ? ", health " + living.getHealth() : "");
            }
            case "suggest" -> {
                return "suggestions: " + String.join(" ", server.getCommands().getDispatcher()
                        .getCompletionSuggestions(line.substring(Math.min(line.length(), 8)), actor.createCommandSourceStack()));
            }
            case "time" -> {
                for (ServerLevel level : server.getAllLevels()) {
                    level.setDayTime(Long.parseLong(words[1]));
                }
                return "";
            }
            case "click" -> {
                String label = line.substring("click".length()).strip();
                return minecraft.clickButton(label) ? "" : "no button " + label;
            }
            case "key" -> {
                minecraft.pressKey(words[1]);
                minecraft.tick();
                return "";
            }
            case "screenshot" -> {
                minecraft.screenshot(runDir.resolve(words[1]));
                return "";
            }
            case "title" -> {
                if (minecraft.level == null) {
                    return "not in a world";
                }
                server.getPlayerList().remove(player);
                minecraft.disconnect();
                return "";
            }
            case "type" -> {
                String[] field = line.substring("type".length()).split("=", 2);
                String label = field[0].strip();
                return field.length == 2 && minecraft.typeText(label, field[1].strip()) ? "" : "no field " + label;
            }
            case "animations" -> {
                StringBuilder out = new StringBuilder();
                for (Entity entity : minecraft.level == null ? List.<Entity>of() : minecraft.level.getAllEntities()) {
                    if (minecraft.clientCopy(entity) instanceof GeoEntity geo) {
                        out.append(entity.getType());
                        geo.getAnimatableInstanceCache().getManager().getAnimationControllers().forEach((name, controller) ->
                                out.append(' ').append(name).append('=').append(Objects.toString(controller.getCurrentAnimationName(), "none")));
                        out.append('\n');
                    }
                }
                return out.isEmpty() ? "no animated entity" : out.toString().strip();
            }
            case "leave" -> {
                ServerPlayer leaving = server.getPlayerList().getPlayerByName(words[1]);
                if (leaving == null) {
                    return "no player " + words[1];
                }
                server.getPlayerList().remove(leaving);
                leaving.chatLog.clear();
                return "";
            }
            case "dimension" -> {
                for (ServerLevel level : server.getAllLevels()) {
                    if (level.dimension().location().toString().equals(words[1])) {
                        actor.changeDimension(new DimensionTransition(level, actor.position(), Vec3.ZERO, actor.getYRot(), actor.getXRot(),
                                DimensionTransition.DO_NOTHING));
                        return "";
                    }
                }
                return "no dimension " + words[1];
            }
            case "effects" -> {
                List<String> effects = actor.getActiveEffects().stream()
                        .map(e -> e.getEffect().value() + " amplifier " + e.getAmplifier() + ", " + e.getDuration() + " ticks").toList();
                return "effects: " + (effects.isEmpty() ? "none" : String.join("; ", effects));
            }
            case "break" -> {
                return "-> " + actor.breakBlock(pos(words));
            }
            case "explode" -> {
                return "-> " + actor.level().explode(null, Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                        Double.parseDouble(words[3]), Float.parseFloat(words[4])).size() + " blocks removed";
            }
            case "unequip" -> {
                EquipmentSlot slot = EquipmentSlot.valueOf(words[1].toUpperCase(Locale.ROOT));
                boolean moved = actor.getInventory().add(actor.getItemBySlot(slot).copy());
                if (moved) {
                    actor.setItemSlot(slot, ItemStack.EMPTY);
                }
                return "-> " + moved;
            }
            case "take" -> {
                if (!(actor.level().getBlockEntity(pos(words)) instanceof Container container)) {
                    return "no container at " + pos(words);
                }
                int taken = 0;
                for (int i = 0; i < container.getContainerSize(); i++) {
                    taken += !container.getItem(i).isEmpty() && actor.getInventory().add(container.getItem(i)) ? 1 : 0;
                }
                return "-> " + taken + " stacks taken";
            }
            case "drop" -> {
                Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(words[1]));
                Inventory inventory = actor.getInventory();
                int dropped = 0;
                for (int i = 0; item != null && i < inventory.getContainerSize(); i++) {
                    if (inventory.getItem(i).is(item)) {
                        actor.drop(inventory.removeItemNoUpdate(i), false);
                        dropped++;
                    }
                }
                return "-> " + dropped + " stacks dropped";
            }
            case "items" -> {
                List<String> out = new ArrayList<>();
                for (EquipmentSlot slot : List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET)) {
                    describe(out, slot.name().toLowerCase(Locale.ROOT), actor.getItemBySlot(slot));
                }
                for (int i = 0; i < Inventory.INVENTORY_SIZE; i++) {
                    describe(out, String.valueOf(i), actor.getInventory().getItem(i));
                }
                describe(out, "offhand", actor.getInventory().getItem(Inventory.SLOT_OFFHAND));
                return out.isEmpty() ? "no items" : String.join("\n", out);
            }
            case "sleep" -> {
                actor.startSleeping();
                return "";
            }
            case "wake" -> {
                actor.stopSleeping();
                return "";
            }
            default -> {
                return "unknown input: " + line;
            }
        }
    }

    private static BlockPos pos(String[] words) {
        return new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    private static void describe(List<String> out, String slot, ItemStack stack) {
        if (stack.isEmpty()) {
            return;
        }
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        out.add(slot + ": " + stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + (data == null ? "" : " " + data));
        List<Component> tooltip = new ArrayList<>();
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
        tooltip.forEach(text -> out.add("    " + text.getString()));
    }

    /**
     * As in the game's player-entity interaction, the held item is tried only when the entity's
     * own interaction consumes nothing, but spectators get no special handling here, unlike the
     * game, which stops them before the entity is asked.
     */
    private InteractionResult interact(ServerPlayer actor, Entity target) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        PlayerInteractEvent.EntityInteract event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(actor, hand, target));
        if (event.isCanceled()) {
            return event.getCancellationResult();
        }
        InteractionResult result = target.interact(actor, hand);
        ItemStack stack = actor.getItemInHand(hand);
        if ((result == InteractionResult.PASS || result == InteractionResult.FAIL) && !stack.isEmpty()
                && target instanceof LivingEntity living) {
            // As in the game, a creative player's item acts on a copy of the held stack.
            result = stack.getItem().interactLivingEntity(actor.getAbilities().instabuild ? stack.copy() : stack, actor, living, hand);
        }
        return result;
    }

    public Entity target(ServerPlayer actor, String name) {
        if (!name.equals("cat")) {
            return server.getPlayerList().getPlayerByName(name);
        }
        List<ServerLevel> levels = new ArrayList<>();
        levels.add(actor.serverLevel());
        server.getAllLevels().forEach(levels::add);
        for (ServerLevel level : levels) {
            Entity cat = level.getAllEntities().stream()
                    .filter(e -> e instanceof TamableAnimal && e.isAlive())
                    .min(Comparator.comparingDouble(e -> e.distanceToSqr(actor)))
                    .orElse(null);
            if (cat != null) {
                return cat;
            }
        }
        return null;
    }
}
