// Stand-in for Minecraft's GameType (not the real class): the player game modes.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL(0, "survival"),
    CREATIVE(1, "creative"),
    ADVENTURE(2, "adventure"),
    SPECTATOR(3, "spectator");

    private final String name;

    GameType(int id, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
