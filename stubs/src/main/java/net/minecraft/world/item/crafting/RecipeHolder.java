// Stand-in for net.minecraft.world.item.crafting.RecipeHolder (Minecraft 1.21.1): a recipe and its id.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public record RecipeHolder<T extends Recipe<?>>(ResourceLocation id, T value) {
}
