// Stand-in for net.minecraft.world.item.crafting.RecipeType (Minecraft 1.21.1): recipe kinds; vanilla ones register on load.
package net.minecraft.world.item.crafting;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<CraftingRecipe> CRAFTING = register("crafting");
    RecipeType<SmeltingRecipe> SMELTING = register("smelting");

    static <T extends Recipe<?>> RecipeType<T> register(String identifier) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(identifier);
        // Here toString gives the full id, such as minecraft:crafting; the game's register gives
        // only the bare identifier.
        return Registry.register(BuiltInRegistries.RECIPE_TYPE, id, simple(id));
    }

    static <T extends Recipe<?>> RecipeType<T> simple(ResourceLocation name) {
        return new RecipeType<>() {
            @Override
            public String toString() { return name.toString(); }
        };
    }
}
