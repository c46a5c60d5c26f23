// Stand-in for Minecraft's RecipeManager (not the real class): the loaded recipes (the mod ships none).
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RecipeManager {
    private final List<RecipeHolder<?>> recipes = new ArrayList<>();

    public Collection<RecipeHolder<?>> getRecipes() {
        return recipes;
    }

    public void add(RecipeHolder<?> recipe) {
        recipes.add(recipe);
    }
}
