// Stand-in for Minecraft's DifficultyInstance (not the real class): a fixed normal difficulty.
package net.minecraft.world;

/**
 * Has no members, unlike Minecraft's, which holds difficulty values.
 */
public class DifficultyInstance {
}
