// Stand-in for Minecraft's SharedConstants (not the real class): the game version.
package net.minecraft;

public class SharedConstants {
    public static final int TICKS_PER_SECOND = 20;
    /**
     * Always reports this fixed name, unlike Minecraft, which reads the running build's version.
     */
    private static final WorldVersion VERSION = () -> "1.21.1";

    public static WorldVersion getCurrentVersion() {
        return VERSION;
    }
}
