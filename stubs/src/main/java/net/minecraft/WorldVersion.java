// Stand-in for Minecraft's WorldVersion (not the real class): the game version name.
package net.minecraft;

public interface WorldVersion {
    String getName();
}
