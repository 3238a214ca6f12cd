// Stand-in for net.minecraft.world.item.crafting.Ingredient (Minecraft 1.21.1): items or tags; {"item"}, {"tag"} or a list.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of(), List.of());
    public static final Codec<Ingredient> CODEC = ExtraCodecs.JSON.flatXmap(Ingredient::fromJson, i -> DataResult.success(i.toJson()));
    public static final Codec<Ingredient> CODEC_NONEMPTY = CODEC.validate(i -> i.isEmpty()
            ? DataResult.error(() -> "Empty ingredient") : DataResult.success(i));
    /**
     * Sends the item and tag lists through the JSON codec, so tags cross as tag ids; Minecraft's
     * stream codec sends the resolved stacks instead.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(CODEC);
    private final List<Item> items;
    private final List<TagKey<Item>> tags;
    private ItemStack[] stacks;

    protected Ingredient(List<Item> items, List<TagKey<Item>> tags) {
        this.items = items;
        this.tags = tags;
    }

    public static Ingredient of(ItemLike... items) {
        return items.length == 0 ? EMPTY : new Ingredient(Arrays.stream(items).map(ItemLike::asItem).toList(), List.of());
    }

    public ItemStack[] getItems() {
        if (stacks == null) {
            Set<Item> all = new LinkedHashSet<>(items);
            tags.forEach(tag -> BuiltInRegistries.ITEM.getOrCreateTag(tag).forEach(holder -> all.add(holder.value())));
            stacks = all.stream().map(ItemStack::new).toArray(ItemStack[]::new);
        }
        return stacks;
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null || isEmpty()) return stack != null && stack.isEmpty();
        return items.contains(stack.getItem()) || tags.stream().anyMatch(stack::is);
    }

    public boolean isEmpty() { return items.isEmpty() && tags.isEmpty(); }

    private static DataResult<Ingredient> fromJson(JsonElement json) {
        List<Item> items = new ArrayList<>();
        List<TagKey<Item>> tags = new ArrayList<>();
        for (JsonElement e : json.isJsonArray() ? json.getAsJsonArray() : List.of(json)) {
            JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            if (o.has("tag")) {
                tags.add(TagKey.create(Registries.ITEM, ResourceLocation.parse(o.get("tag").getAsString())));
            } else if (o.has("item") && BuiltInRegistries.ITEM.containsKey(ResourceLocation.parse(o.get("item").getAsString()))) {
                items.add(BuiltInRegistries.ITEM.get(ResourceLocation.parse(o.get("item").getAsString())));
            } else {
                return DataResult.error(() -> "Bad ingredient: " + e);
            }
        }
        return DataResult.success(items.isEmpty() && tags.isEmpty() ? EMPTY : new Ingredient(items, tags));
    }

    private JsonElement toJson() {
        JsonArray out = new JsonArray();
        items.forEach(item -> out.add(value("item", BuiltInRegistries.ITEM.getKey(item))));
        tags.forEach(tag -> out.add(value("tag", tag.location())));
        return out.size() == 1 ? out.get(0) : out;
    }

    private static JsonObject value(String key, ResourceLocation id) {
        JsonObject o = new JsonObject();
        o.addProperty(key, id.toString());
        return o;
    }
}
