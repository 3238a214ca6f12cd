// Stand-in for net.minecraft.world.item.crafting.RecipeManager (Minecraft 1.21.1): recipes from data/*/recipe, matched by matches().
package net.minecraft.world.item.crafting;

import com.mojang.serialization.JsonOps;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import standin.Resources;

public class RecipeManager {
    private final Map<ResourceLocation, RecipeHolder<?>> byName = new LinkedHashMap<>();

    public void loadFromResources() {
        byName.clear();
        Resources.load("data", "recipe").forEach((id, json) -> {
            RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(json.getAsJsonObject().get("type").getAsString()));
            // A recipe whose type has no registered serializer is skipped without a message, where
            // Minecraft's manager logs each recipe that fails to load.
            if (serializer != null) serializer.codec().codec().parse(JsonOps.INSTANCE, json)
                    .resultOrPartial(error -> System.err.println("Recipe " + id + ": " + error)).ifPresent(recipe -> byName.put(id, new RecipeHolder<>(id, recipe)));
        });
    }

    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        return input.isEmpty() ? Optional.empty() : this.<I, T>getAllRecipesFor(type).stream().filter(h -> h.value().matches(input, level)).findFirst();
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        return byName.values().stream().filter(h -> h.value().getType() == type).map(h -> (RecipeHolder<T>) h).toList();
    }

    public Collection<RecipeHolder<?>> getRecipes() { return byName.values(); }
}
