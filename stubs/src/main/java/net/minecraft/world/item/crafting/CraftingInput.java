// Stand-in for net.minecraft.world.item.crafting.CraftingInput (Minecraft 1.21.1): a crafting grid trimmed to its filled part.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class CraftingInput implements RecipeInput {
    public static final CraftingInput EMPTY = new CraftingInput(0, 0, List.of());
    private final int width;
    private final int height;
    private final List<ItemStack> items;
    private final int ingredientCount;

    private CraftingInput(int width, int height, List<ItemStack> items) {
        this.width = width;
        this.height = height;
        this.items = items;
        this.ingredientCount = (int) items.stream().filter(s -> !s.isEmpty()).count();
    }

    /**
     * The game's version hands back the given list itself when nothing is trimmed; here the items
     * always go into a new list.
     */
    public static CraftingInput of(int width, int height, List<ItemStack> items) {
        int minX = width, minY = height, maxX = -1, maxY = -1;
        for (int i = 0; i < width * height; i++) {
            if (!items.get(i).isEmpty()) {
                minX = Math.min(minX, i % width);
                maxX = Math.max(maxX, i % width);
                minY = Math.min(minY, i / width);
                maxY = i / width;
            }
        }
        List<ItemStack> trimmed = new ArrayList<>();
        for (int y = minY; y <= maxY; y++) trimmed.addAll(items.subList(minX + y * width, maxX + 1 + y * width));
        return maxX < 0 ? EMPTY : new CraftingInput(maxX - minX + 1, maxY - minY + 1, trimmed);
    }

    @Override
    public ItemStack getItem(int index) { return items.get(index); }

    @Override
    public int size() { return items.size(); }

    public int width() { return width; }

    public int height() { return height; }

    public List<ItemStack> items() { return items; }

    public int ingredientCount() { return ingredientCount; }
}
