// Stand-in for net.minecraft.world.item.Items (Minecraft 1.21.1): the vanilla items the mod names, registered on class load.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Items {
    public static final Item AIR = item("air");
    public static final Item STONE = block(Blocks.STONE);
    public static final Item COBBLESTONE = block(Blocks.COBBLESTONE);
    public static final Item GRAVEL = block(Blocks.GRAVEL);
    public static final Item SAND = block(Blocks.SAND);
    public static final Item SNOW_BLOCK = block(Blocks.SNOW_BLOCK);
    public static final Item IRON_BLOCK = block(Blocks.IRON_BLOCK);
    public static final Item GOLD_BLOCK = block(Blocks.GOLD_BLOCK);
    public static final Item ICE = block(Blocks.ICE);
    public static final Item PACKED_ICE = block(Blocks.PACKED_ICE);
    public static final Item BLUE_ICE = block(Blocks.BLUE_ICE);
    public static final Item GLASS = block(Blocks.GLASS);
    public static final Item OBSIDIAN = block(Blocks.OBSIDIAN);
    public static final Item MAGMA_BLOCK = block(Blocks.MAGMA_BLOCK);
    public static final Item FURNACE = block(Blocks.FURNACE);
    public static final Item CHEST = block(Blocks.CHEST);
    public static final Item HOPPER = block(Blocks.HOPPER);
    public static final Item IRON_INGOT = item("iron_ingot");
    public static final Item IRON_NUGGET = item("iron_nugget");
    public static final Item GOLD_INGOT = item("gold_ingot");
    public static final Item GOLD_NUGGET = item("gold_nugget");
    public static final Item COPPER_INGOT = item("copper_ingot");
    public static final Item NETHERITE_INGOT = item("netherite_ingot");
    public static final Item RAW_IRON = item("raw_iron");
    public static final Item RAW_GOLD = item("raw_gold");
    public static final Item RAW_COPPER = item("raw_copper");
    public static final Item COAL = item("coal");
    public static final Item DIAMOND = item("diamond");
    public static final Item EMERALD = item("emerald");
    public static final Item REDSTONE = item("redstone");
    public static final Item NETHERITE_SCRAP = item("netherite_scrap");
    /**
     * These are plain items here, so using a bucket moves no fluid, unlike the game's bucket
     * items.
     */
    public static final Item BUCKET = item("bucket", new Item.Properties().stacksTo(16));
    public static final Item WATER_BUCKET = item("water_bucket", new Item.Properties().craftRemainder(BUCKET).stacksTo(1));
    public static final Item LAVA_BUCKET = item("lava_bucket", new Item.Properties().craftRemainder(BUCKET).stacksTo(1));
    public static final Item IRON_PICKAXE = tool("iron_pickaxe", "pickaxe");
    public static final Item IRON_SHOVEL = tool("iron_shovel", "shovel");

    static {
        // All of these are plain items here, even those the game makes block items, so they place
        // nothing and Item.byBlock does not find them.
        for (String name : "charcoal blaze_rod stick lapis_lazuli quartz amethyst_shard flint clay_ball book paper glowstone_dust blaze_powder prismarine_shard string leather slime_ball sugar_cane redstone_block blast_furnace piston daylight_detector comparator repeater".split(" ")) item(name);
        for (String name : "snowball ender_pearl".split(" ")) item(name, new Item.Properties().stacksTo(16));
    }

    private static Item item(String name) { return item(name, new Item.Properties()); }

    private static Item item(String name, Item.Properties properties) { return register(name, new Item(properties)); }

    private static Item register(String name, Item item) { return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item); }

    private static Item block(Block block) {
        return Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, new Item.Properties()));
    }

    private static Item tool(String name, String kind) {
        TagKey<Block> mineable = TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace("mineable/" + kind));
        return register(name, new Item(new Item.Properties().stacksTo(1)) {
            @Override
            public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) { return state.is(mineable); }
        });
    }
}
