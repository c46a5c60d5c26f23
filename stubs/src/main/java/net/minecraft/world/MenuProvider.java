// Stand-in for Minecraft's MenuProvider (not the real class): a titled menu constructor.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public interface MenuProvider extends MenuConstructor {
    Component getDisplayName();
}
