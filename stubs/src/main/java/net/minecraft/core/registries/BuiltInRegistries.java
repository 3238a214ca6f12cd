// Stand-in for net.minecraft.core.registries.BuiltInRegistries (Minecraft 1.21.1): the global registries, in registration order.
package net.minecraft.core.registries;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.*;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;

public final class BuiltInRegistries {
    public static final Registry<Registry<?>> REGISTRY = new Registry<>(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("root")), null);
    // Stand-in: every registry, in the order the host posts RegisterEvents.
    public static final List<Registry<?>> REGISTRIES = new ArrayList<>();
    public static final Registry<Block> BLOCK = add(Registries.BLOCK, "air");
    public static final Registry<Fluid> FLUID = add(Registries.FLUID, "empty");
    public static final Registry<Item> ITEM = add(Registries.ITEM, "air");
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = add(Registries.DATA_COMPONENT_TYPE, null);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = add(Registries.BLOCK_ENTITY_TYPE, null);
    public static final Registry<MenuType<?>> MENU = add(Registries.MENU, null);
    public static final Registry<RecipeType<?>> RECIPE_TYPE = add(Registries.RECIPE_TYPE, null);
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = add(Registries.RECIPE_SERIALIZER, null);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = add(Registries.CREATIVE_MODE_TAB, null);
    // Vanilla content classes whose static fields register themselves.
    private static final String[] CONTENT = {"world.level.block.Blocks", "world.level.material.Fluids", "core.component.DataComponents", "world.item.Items",
            "world.inventory.MenuType", "world.item.crafting.RecipeType", "world.item.crafting.RecipeSerializer"};

    private static <T> Registry<T> add(ResourceKey<Registry<T>> key, String defaultId) {
        Registry<T> registry = new Registry<>(key, defaultId == null ? null : ResourceLocation.withDefaultNamespace(defaultId));
        REGISTRIES.add(registry);
        return Registry.register(REGISTRY, key.location(), registry);
    }

    // Loads the vanilla content (the host does the same before posting RegisterEvents).
    public static void bootStrap() {
        // Only forces the listed classes to load; Minecraft's bootStrap also freezes and validates
        // the registries.
        try {
            for (String name : CONTENT) Class.forName("net.minecraft." + name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    // Stand-in helper: the registry with the given key.
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<T> r = (Registry<T>) REGISTRY.get(key.location());
        if (r == null) throw new IllegalStateException("Missing registry: " + key.location());
        return r;
    }
}
