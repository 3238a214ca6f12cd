// Stand-in for net.minecraft.world.item.crafting.ShapedRecipePattern (Minecraft 1.21.1): trimmed ingredient grid, matched or mirrored.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.NonNullList;

public final class ShapedRecipePattern {
    public static final MapCodec<ShapedRecipePattern> MAP_CODEC = Data.MAP_CODEC.flatXmap(ShapedRecipePattern::unpack,
            p -> p.data.map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unpacked pattern")));
    private final int width;
    private final int height;
    private final NonNullList<Ingredient> ingredients;
    private final Optional<Data> data;
    private final int ingredientCount;

    public ShapedRecipePattern(int width, int height, NonNullList<Ingredient> ingredients, Optional<Data> data) {
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
        this.data = data;
        this.ingredientCount = (int) ingredients.stream().filter(i -> !i.isEmpty()).count();
    }

    /**
     * Unlike Minecraft's pattern codec, this accepts rows of unequal width (short rows are padded
     * with spaces), any number of rows and columns, and key symbols the pattern never uses.
     */
    private static DataResult<ShapedRecipePattern> unpack(Data data) {
        List<String> rows = data.pattern();
        int top = rows.size(), bottom = -1, left = Integer.MAX_VALUE, right = -1;
        for (int y = 0; y < rows.size(); y++) {
            String row = rows.get(y);
            if (row.isBlank()) continue;
            top = Math.min(top, y);
            bottom = y;
            left = Math.min(left, row.length() - row.stripLeading().length());
            right = Math.max(right, row.stripTrailing().length() - 1);
        }
        if (bottom < 0) return DataResult.error(() -> "Empty pattern");
        int w = right - left + 1, h = bottom - top + 1;
        NonNullList<Ingredient> list = NonNullList.withSize(w * h, Ingredient.EMPTY);
        for (int y = 0; y < h; y++) {
            String row = rows.get(top + y);
            for (int x = 0; x < w; x++) {
                char c = left + x < row.length() ? row.charAt(left + x) : ' ';
                Ingredient ingredient = c == ' ' ? Ingredient.EMPTY : data.key().get(c);
                if (ingredient == null) return DataResult.error(() -> "Undefined symbol '" + c + "'");
                list.set(x + y * w, ingredient);
            }
        }
        return DataResult.success(new ShapedRecipePattern(w, h, list, Optional.of(data)));
    }

    public boolean matches(CraftingInput input) {
        return input.ingredientCount() == ingredientCount && input.width() == width && input.height() == height
                && (matches(input, false) || matches(input, true));
    }

    private boolean matches(CraftingInput input, boolean mirrored) {
        for (int i = 0; i < width * height; i++) {
            int x = i % width;
            if (!ingredients.get(i - x + (mirrored ? width - 1 - x : x)).test(input.getItem(i))) return false;
        }
        return true;
    }

    public int width() { return width; }

    public int height() { return height; }

    public NonNullList<Ingredient> ingredients() { return ingredients; }

    public record Data(Map<Character, Ingredient> key, List<String> pattern) {
        /**
         * Keeps only the first character of each key string, where Minecraft's codec rejects keys
         * that are not exactly one character or are a space.
         */
        private static final Codec<Character> SYMBOL_CODEC = Codec.STRING.xmap(s -> s.charAt(0), String::valueOf);
        public static final MapCodec<Data> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.unboundedMap(SYMBOL_CODEC, Ingredient.CODEC_NONEMPTY).fieldOf("key").forGetter(Data::key),
                Codec.STRING.listOf().fieldOf("pattern").forGetter(Data::pattern)
        ).apply(i, Data::new));
    }
}
