// Stand-in for Minecraft's Minecraft (not the real class): the one client, with host methods to connect, tick, render and click.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import javax.imageio.ImageIO;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.event.ScreenshotEvent;
import net.neoforged.neoforge.common.NeoForge;
import software.bernie.geckolib.animatable.GeoEntity;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public Screen screen;
    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public final Font font = new Font();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    /**
     * Fixed GUI size in scaled pixels; the real client takes it from the window size and the GUI
     * scale.
     */
    public final int guiWidth = 427, guiHeight = 240;
    private ClientPacketListener connection;
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final SoundManager soundManager = new SoundManager();
    private final ResourceManager resourceManager = new ResourceManager();
    private final Camera camera = new Camera();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private Map<Entity, Vec3> lastPositions = new IdentityHashMap<>();
    private final Map<Entity, Double> moved = new IdentityHashMap<>();
    private Map<Entity, Entity> copies = new IdentityHashMap<>();

    public static Minecraft getInstance() { return INSTANCE; }

    public ResourceManager getResourceManager() { return resourceManager; }

    public RenderBuffers renderBuffers() { return renderBuffers; }

    public ClientPacketListener getConnection() { return connection; }

    /**
     * This always queues the task until the next tick, but the real client runs a task at once
     * when it is called on its own thread outside another task.
     */
    public void execute(Runnable task) { tasks.add(task); }

    public void setScreen(Screen next) {
        // Here only a missing level leads to the title screen; the real client also opens the
        // death screen when the screen is cleared while the player is dead or dying.
        if (next == null && level == null) next = new TitleScreen();
        if (next != null) {
            ScreenEvent.Opening opening = NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(screen, next));
            if (opening.isCanceled()) return;
            next = opening.getNewScreen();
        }
        if (screen != null && screen != next) screen.removed();
        screen = next;
        if (next != null) next.init(this, guiWidth, guiHeight);
    }

    public void connect(ServerPlayer serverPlayer) {
        level = new ClientLevel((ServerLevel) serverPlayer.level());
        player = new LocalPlayer(level, serverPlayer);
        gameMode = new MultiPlayerGameMode(serverPlayer);
        connection = new ClientPacketListener();
        setScreen(null);
    }

    public void disconnect() {
        level = null;
        player = null;
        gameMode = null;
        connection = null;
        setScreen(new TitleScreen());
    }

    public Entity clientCopy(Entity entity) {
        if (!(entity instanceof GeoEntity)) return entity;
        return copies.computeIfAbsent(entity, e -> {
            Entity copy = e.getType().create(level);
            copy.noPhysics = true;
            return copy;
        });
    }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        if (player != null) {
            if (player.serverPlayer().level() != level.serverLevel()) {
                level = new ClientLevel((ServerLevel) player.serverPlayer().level());
                player.setLevel(level);
                copies.clear();
            }
            player.setPos(player.serverPlayer().getX(), player.serverPlayer().getY(), player.serverPlayer().getZ());
            Map<Entity, Vec3> now = new IdentityHashMap<>();
            Map<Entity, Entity> shown = new IdentityHashMap<>();
            moved.clear();
            for (Entity entity : level.getAllEntities()) {
                if (!(entity instanceof GeoEntity)) continue;
                Vec3 at = entity.position(), before = lastPositions.get(entity);
                now.put(entity, at);
                if (before != null) moved.put(entity, Math.hypot(at.x - before.x, at.z - before.z));
                Entity copy = clientCopy(entity);
                shown.put(entity, copy);
                copy.getEntityData().copyFrom(entity.getEntityData());
                copy.setPos(at.x, at.y, at.z);
                copy.setYRot(entity.getYRot());
                copy.setDeltaMovement(entity.getDeltaMovement());
                copy.setOnGround(entity.onGround());
                copy.tick();
            }
            lastPositions = now;
            copies = shown;
        }
        if (screen instanceof AbstractContainerScreen<?> open && (player == null || player.serverPlayer().containerMenu != open.getMenu())) setScreen(null);
        if (screen != null) screen.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        renderLevel();
    }

    public GuiGraphics renderFrame() {
        renderLevel();
        GuiGraphics graphics = new GuiGraphics(guiWidth, guiHeight, 2);
        if (screen != null) {
            Screen shown = screen;
            shown.render(graphics, -1, -1, 1.0F);
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(shown, graphics, -1, -1, 1.0F));
        }
        return graphics;
    }

    public void renderLevel() {
        renderBuffers.bufferSource().clear();
        if (level != null && player != null) {
            for (Entity entity : level.getAllEntities()) {
                if (!(clientCopy(entity) instanceof GeoEntity geo)) continue;
                Vec3 motion = entity.getDeltaMovement();
                float amount = (float) Math.min(1.0, 4.0 * Math.max(moved.getOrDefault(entity, 0.0), Math.hypot(motion.x, motion.z)));
                geo.getAnimatableInstanceCache().getManager().tick(clientCopy(entity).tickCount, amount, 1.0F, amount > 0.015F);
            }
            // Eye height is fixed at 1.62 here; the real camera uses the entity's own eye height,
            // which is lower when crouching.
            camera.setPosition(player.position().add(0.0, 1.62, 0.0));
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, new PoseStack(), DeltaTracker.ONE, camera));
        }
    }

    public boolean screenshot(Path png) {
        GuiGraphics graphics = renderFrame();
        try {
            return !NeoForge.EVENT_BUS.post(new ScreenshotEvent()).isCanceled() && ImageIO.write(graphics.getImage(), "png", png.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean clickButton(String label) {
        for (AbstractWidget widget : screen == null ? List.<AbstractWidget>of() : screen.widgets()) {
            if (widget.active && widget.visible && widget.getMessage().getString().equals(label)) {
                widget.playDownSound(soundManager);
                widget.onClick(widget.getX() + 1, widget.getY() + 1);
                return true;
            }
        }
        return false;
    }

    public boolean typeText(String label, String value) {
        for (AbstractWidget widget : screen == null ? List.<AbstractWidget>of() : screen.widgets()) {
            if (widget instanceof EditBox box && box.active && box.getMessage().getString().equals(label)) {
                box.setValue(value);
                return true;
            }
        }
        return false;
    }

    public boolean pressKey(String keyMappingName) { return KeyMapping.press(keyMappingName); }

    public String describeScreen() {
        if (screen == null) return "none";
        StringBuilder out = new StringBuilder(screen.getTitle().getString() + " (" + screen.getClass().getSimpleName() + ")");
        for (AbstractWidget widget : screen.widgets()) {
            String kind = widget instanceof EditBox ? "edit" : widget instanceof Button ? "button" : "text";
            out.append("\n  ").append(kind).append(": ").append(widget.getMessage().getString());
            if (widget instanceof EditBox box) out.append(" = \"").append(box.getDisplayedValue()).append('"');
            if (!widget.active) out.append(" (inactive)");
        }
        return out.toString();
    }
}
