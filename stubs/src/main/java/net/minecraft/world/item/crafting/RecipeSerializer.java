// Stand-in for net.minecraft.world.item.crafting.RecipeSerializer (Minecraft 1.21.1): recipe codecs; vanilla ones register on load.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public interface RecipeSerializer<T extends Recipe<?>> {
    RecipeSerializer<ShapedRecipe> SHAPED_RECIPE = register("crafting_shaped", () -> ShapedRecipe.CODEC);
    RecipeSerializer<ShapelessRecipe> SHAPELESS_RECIPE = register("crafting_shapeless", () -> ShapelessRecipe.CODEC);
    RecipeSerializer<SmeltingRecipe> SMELTING_RECIPE = register("smelting", () -> SmeltingRecipe.CODEC);

    MapCodec<T> codec();

    /**
     * Derived from the map codec here; in Minecraft's interface each serializer supplies its own
     * stream codec.
     */
    default StreamCodec<RegistryFriendlyByteBuf, T> streamCodec() { return ByteBufCodecs.fromCodecWithRegistries(codec().codec()); }

    static <S extends RecipeSerializer<T>, T extends Recipe<?>> S register(String name, S serializer) {
        return Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, ResourceLocation.withDefaultNamespace(name), serializer);
    }
}
