// Stand-in for Minecraft's MenuScreens (not the real class): screen factories per menu type; opens them for the local player.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        SCREENS.put(type, factory);
    }

    public static ScreenConstructor<?, ?> getConstructor(MenuType<?> type) { return SCREENS.get(type); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void openOnClient(ServerPlayer player, AbstractContainerMenu menu, Component title) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || !minecraft.player.getUUID().equals(player.getUUID())) return;
        ScreenConstructor factory = menu.getType() == null ? null : SCREENS.get(menu.getType());
        if (factory == null) {
            System.out.println("[client] no screen registered for menu type " + menu.getType());
            return;
        }
        // Unlike the real openScreen, this leaves the local player's containerMenu unchanged and
        // gives the screen the server player's inventory.
        minecraft.setScreen(factory.create(menu, player.getInventory(), title));
    }

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory inventory, Component title);
    }
}
