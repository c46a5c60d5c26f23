// Stand-in for Minecraft's FoodProperties (not the real class): nutrition of a food item.
package net.minecraft.world.item.component;

public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat) {
}
