/*
 * Converts extractinating recipes two ways: a MapCodec reads datapack JSON and a StreamCodec sends
 * recipes to clients. Each one is built on a per-drop codec of its own. The two must carry the
 * same fields in the same order, input then outputs, or a synced client would rebuild recipes that
 * differ from the server's.
 */
package tech.dalvetec.extractinator.common.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;

/**
 * Reads extractinating recipes from JSON and syncs them to clients, e.g.
 * <pre>{"type": "extractinator:extractinating", "input": {"item": "extractinator:silt"},
 *  "outputs": [{"drops": ["minecraft:iron_nugget"], "drop_chance": 0.25,
 *               "min_drop_count": 1, "max_drop_count": 3}]}</pre>
 */
public final class ExtractinatorRecipeSerializer implements RecipeSerializer<ExtractinatorRecipe> {

    /**
     * {@code drops} takes one item id, a list of ids or a "#namespace:tag".
     */
    private static final Codec<ExtractinatorRecipe.Drop> DROP_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            RegistryCodecs.homogeneousList(Registries.ITEM).fieldOf("drops").forGetter(ExtractinatorRecipe.Drop::drops),
            Codec.DOUBLE.fieldOf("drop_chance").forGetter(ExtractinatorRecipe.Drop::dropChance),
            Codec.INT.fieldOf("min_drop_count").forGetter(ExtractinatorRecipe.Drop::minDropCount),
            Codec.INT.fieldOf("max_drop_count").forGetter(ExtractinatorRecipe.Drop::maxDropCount)
    ).apply(instance, ExtractinatorRecipe.Drop::new));

    /**
     * Ingredient.CODEC_NONEMPTY rejects an empty input, and each of the four drop fields is
     * required, so one missing field fails decoding of the whole recipe.
     */
    private static final MapCodec<ExtractinatorRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Ingredient.CODEC_NONEMPTY.fieldOf("input").forGetter(ExtractinatorRecipe::input),
            DROP_CODEC.listOf().fieldOf("outputs").forGetter(ExtractinatorRecipe::outputs)
    ).apply(instance, ExtractinatorRecipe::new));

    /**
     * The fields are written in declaration order, with the counts as var-ints, so a count of 3
     * takes a single byte; decoding reads them back in this same order.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, ExtractinatorRecipe.Drop> DROP_STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.holderSet(Registries.ITEM), ExtractinatorRecipe.Drop::drops,
            ByteBufCodecs.DOUBLE, ExtractinatorRecipe.Drop::dropChance,
            ByteBufCodecs.VAR_INT, ExtractinatorRecipe.Drop::minDropCount,
            ByteBufCodecs.VAR_INT, ExtractinatorRecipe.Drop::maxDropCount,
            ExtractinatorRecipe.Drop::new);

    /**
     * The input goes through Ingredient.CONTENTS_STREAM_CODEC, and the outputs are written as a
     * length-prefixed list of drops.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, ExtractinatorRecipe> STREAM_CODEC = StreamCodec.composite(
            Ingredient.CONTENTS_STREAM_CODEC, ExtractinatorRecipe::input,
            DROP_STREAM_CODEC.apply(ByteBufCodecs.list()), ExtractinatorRecipe::outputs,
            ExtractinatorRecipe::new);

    @Override
    public MapCodec<ExtractinatorRecipe> codec() {
        return CODEC;
    }

    @Override
    public StreamCodec<RegistryFriendlyByteBuf, ExtractinatorRecipe> streamCodec() {
        return STREAM_CODEC;
    }
}
