// Stand-in for net.neoforged.neoforge.common.crafting.DataComponentIngredient (NeoForge 21.1): items with a component value.
package net.neoforged.neoforge.common.crafting;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

/**
 * The game's class is a custom ingredient wrapped into Ingredient and can check several
 * components; this stub subclasses Ingredient and checks only one.
 */
public class DataComponentIngredient extends Ingredient {
    private final ItemStack[] stacks;
    private final boolean strict;
    private final DataComponentType<?> type;
    private final Object value;

    private DataComponentIngredient(ItemStack[] stacks, boolean strict, DataComponentType<?> type, Object value) {
        super(Arrays.stream(stacks).map(ItemStack::getItem).toList(), List.of());
        this.stacks = stacks;
        this.strict = strict;
        this.type = type;
        this.value = value;
    }

    public static <T> Ingredient of(boolean strict, DataComponentType<? super T> type, T value, ItemLike... items) {
        ItemStack[] stacks = Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new);
        for (ItemStack stack : stacks) stack.set(type, value);
        return new DataComponentIngredient(stacks, strict, type, value);
    }

    @Override
    public ItemStack[] getItems() { return stacks; }

    @Override
    public boolean test(ItemStack stack) {
        return Arrays.stream(stacks).anyMatch(want -> strict ? ItemStack.isSameItemSameComponents(stack, want)
                : stack.is(want.getItem()) && Objects.equals(stack.get(type), value));
    }
}
