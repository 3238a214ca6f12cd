// Stand-in for net.minecraft.world.level.block.Blocks (Minecraft 1.21.1): the vanilla blocks the mod and its data name, registered statically.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.ColorRGBA;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

/**
 * Registers a few vanilla blocks under the minecraft namespace when the class loads.
 */
public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air().replaceable()));
    public static final Block STONE = block("stone", tool());
    public static final Block COBBLESTONE = block("cobblestone", tool());
    public static final Block GRAVEL = register("gravel", new ColoredFallingBlock(new ColorRGBA(-8356741), Properties.of()));
    public static final Block SAND = register("sand", new ColoredFallingBlock(new ColorRGBA(14406560), Properties.of()));
    public static final Block SNOW_BLOCK = block("snow_block", tool());
    public static final Block IRON_BLOCK = block("iron_block", tool());
    public static final Block GOLD_BLOCK = block("gold_block", tool());
    public static final Block ICE = block("ice", Properties.of());
    public static final Block PACKED_ICE = block("packed_ice", Properties.of());
    public static final Block BLUE_ICE = block("blue_ice", Properties.of());
    public static final Block GLASS = block("glass", Properties.of());
    public static final Block OBSIDIAN = block("obsidian", tool());
    public static final Block MAGMA_BLOCK = block("magma_block", tool().lightLevel(s -> 3));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().replaceable()));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, Properties.of().replaceable().lightLevel(s -> 15)));
    /**
     * Furnace, chest and hopper are plain blocks here with no block entity, unlike vanilla's
     * FurnaceBlock, ChestBlock and HopperBlock.
     */
    public static final Block FURNACE = block("furnace", tool());
    public static final Block CHEST = block("chest", Properties.of());
    public static final Block HOPPER = block("hopper", tool());

    private static Properties tool() {
        return Properties.of().requiresCorrectToolForDrops();
    }

    private static Block block(String id, Properties properties) {
        return register(id, new Block(properties));
    }

    public static Block register(String id, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), block);
    }
}
