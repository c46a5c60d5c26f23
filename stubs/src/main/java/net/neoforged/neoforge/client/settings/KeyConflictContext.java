// Stand-in for NeoForge's KeyConflictContext (not the real class): universal, in-game and GUI contexts.
package net.neoforged.neoforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext implements IKeyConflictContext {
    UNIVERSAL, GUI, IN_GAME;

    @Override
    public boolean isActive() { return this == UNIVERSAL || (this == GUI) == (Minecraft.getInstance().screen != null); }
}
