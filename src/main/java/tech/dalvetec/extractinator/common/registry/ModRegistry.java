/*
 * Declares every block, item, block entity type, recipe type and serializer, menu type, data
 * component and creative tab of the "extractinator" namespace as deferred entries, each created by
 * a supplier that runs only when the matching registry is filled. Static fields and the two static
 * blocks run in textual order at class initialization, so the maps filled by loops are declared
 * before those loops, and suppliers that call get() on other entries rely on those entries
 * existing by the time they run. Upgrade items and showcase blocks are generated from their enums
 * and kept in maps for lookup and for building the creative tab and the showcase block entity
 * type. register(IEventBus) attaches all eight registers to the bus so the queued entries are
 * actually added.
 */
package tech.dalvetec.extractinator.common.registry;

import com.mojang.serialization.Codec;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.ColorRGBA;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ColoredFallingBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import tech.dalvetec.extractinator.common.block.AdvancedExtractinatorBlock;
import tech.dalvetec.extractinator.common.block.AdvancedExtractinatorBlockEntity;
import tech.dalvetec.extractinator.common.block.ElectricExtractinatorBlock;
import tech.dalvetec.extractinator.common.block.ExtractinatorBlock;
import tech.dalvetec.extractinator.common.block.ExtractinatorBlockEntity;
import tech.dalvetec.extractinator.common.block.IndustrialExtractinatorBlock;
import tech.dalvetec.extractinator.common.block.ShowcaseBlock;
import tech.dalvetec.extractinator.common.block.ShowcaseBlockEntity;
import tech.dalvetec.extractinator.common.block.ShowcaseTheme;
import tech.dalvetec.extractinator.common.item.MachineBlockItem;
import tech.dalvetec.extractinator.common.item.ManualItem;
import tech.dalvetec.extractinator.common.item.UpgradeItem;
import tech.dalvetec.extractinator.common.machine.FilterConfig;
import tech.dalvetec.extractinator.common.machine.MachineKind;
import tech.dalvetec.extractinator.common.machine.UpgradeType;
import tech.dalvetec.extractinator.common.menu.AdvancedExtractinatorMenu;
import tech.dalvetec.extractinator.common.menu.FilterMenu;
import tech.dalvetec.extractinator.common.recipe.ExtractinatorRecipe;
import tech.dalvetec.extractinator.common.recipe.ExtractinatorRecipeSerializer;
import tech.dalvetec.extractinator.common.recipe.MachineTierRecipe;

/**
 * Central registration for every block, item, block entity, recipe, menu and the creative tab this mod
 * adds.
 */
public final class ModRegistry {
    /**
     * Keyed by UpgradeType.itemName(level), which is also the registry name, and filled by the
     * first static block below; insertion order is kept, so iteration yields every level of one
     * type in ascending order before the next type, in enum declaration order.
     */
    private static final Map<String, DeferredItem<UpgradeItem>> UPGRADE_ITEMS = new LinkedHashMap<>();

    /** Looks up the upgrade item for the given type and level. */
    public static DeferredItem<UpgradeItem> upgrade(UpgradeType type, int level) {
        // A plain map lookup, so a level outside 1 to maxLevel() of that type, or any name no type
        // produced, returns null rather than throwing.
        return UPGRADE_ITEMS.get(type.itemName(level));
    }

    /**
     * Each register is bound to the same namespace, so every entry below gets an id of the form
     * extractinator:name.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("extractinator");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("extractinator");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "extractinator");
    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES =
            DeferredRegister.create(Registries.RECIPE_TYPE, "extractinator");
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "extractinator");
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "extractinator");
    public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "extractinator");
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "extractinator");

    /**
     * noOcclusion keeps the block from hiding neighbouring faces; the other properties are copied
     * from the iron block.
     */
    public static final DeferredBlock<ExtractinatorBlock> EXTRACTINATOR_BLOCK = BLOCKS.register("extractinator",
            () -> new ExtractinatorBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK).noOcclusion()));

    /**
     * The light function reads AdvancedExtractinatorBlock.WORKING from each state, giving level 13
     * while working and 0 otherwise, so this block's states must carry that property or getValue
     * throws.
     */
    public static final DeferredBlock<ElectricExtractinatorBlock> ELECTRIC_EXTRACTINATOR_BLOCK =
            BLOCKS.register("electric_extractinator",
                    () -> new ElectricExtractinatorBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK).noOcclusion().lightLevel(state -> state.getValue(AdvancedExtractinatorBlock.WORKING) ? 13 : 0)));

    public static final DeferredBlock<IndustrialExtractinatorBlock> INDUSTRIAL_EXTRACTINATOR_BLOCK =
            BLOCKS.register("industrial_extractinator",
                    () -> new IndustrialExtractinatorBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK).noOcclusion().lightLevel(state -> state.getValue(AdvancedExtractinatorBlock.WORKING) ? 13 : 0)));

    /** Gravity-affected silt block. */
    public static final DeferredBlock<ColoredFallingBlock> SILT_BLOCK = BLOCKS.register("silt",
            () -> new ColoredFallingBlock(new ColorRGBA(0x443F3BFF),
                    BlockBehaviour.Properties.ofFullCopy(Blocks.GRAVEL).strength(1.8f)));

    /** Gravity-affected slush block. */
    public static final DeferredBlock<ColoredFallingBlock> SLUSH_BLOCK = BLOCKS.register("slush",
            () -> new ColoredFallingBlock(new ColorRGBA(0x88BCF3FF),
                    BlockBehaviour.Properties.ofFullCopy(Blocks.SNOW_BLOCK).strength(1.8f)));

    /**
     * Items reuse their block's name so block and item share one id; the block supplier's get()
     * runs only when items are created, after blocks exist.
     */
    public static final DeferredItem<BlockItem> EXTRACTINATOR_ITEM = ITEMS.register("extractinator",
            () -> new BlockItem(EXTRACTINATOR_BLOCK.get(), new Item.Properties()));

    /**
     * Declared as BlockItem but built as MachineBlockItem, so callers see only the BlockItem type.
     */
    public static final DeferredItem<BlockItem> ELECTRIC_EXTRACTINATOR_ITEM = ITEMS.register("electric_extractinator",
            () -> new MachineBlockItem(ELECTRIC_EXTRACTINATOR_BLOCK.get(), new Item.Properties()));

    public static final DeferredItem<BlockItem> INDUSTRIAL_EXTRACTINATOR_ITEM = ITEMS.register("industrial_extractinator",
            () -> new MachineBlockItem(INDUSTRIAL_EXTRACTINATOR_BLOCK.get(), new Item.Properties()));

    /**
     * stacksTo(1) keeps each manual in its own slot.
     */
    public static final DeferredItem<ManualItem> MANUAL =
            ITEMS.register("manual", () -> new ManualItem(new Item.Properties().stacksTo(1)));

    public static final DeferredItem<BlockItem> SILT_ITEM = ITEMS.register("silt",
            () -> new BlockItem(SILT_BLOCK.get(), new Item.Properties()));

    public static final DeferredItem<BlockItem> SLUSH_ITEM = ITEMS.register("slush",
            () -> new BlockItem(SLUSH_BLOCK.get(), new Item.Properties()));

    public static final DeferredItem<Item> UPGRADE_CARTRIDGE = ITEMS.register("upgrade_cartridge",
            () -> new Item(new Item.Properties()) {
                @Override
                public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip,
                        TooltipFlag flag) {
                    tooltip.add(Component.translatable("tooltip.extractinator.upgrade_cartridge")
                            .withStyle(ChatFormatting.GRAY));
                }
            });

    static {
        // Registers one item per type and level, from 1 up to and including maxLevel(); a type
        // whose maxLevel() is 0 or less gets no items.
        for (UpgradeType type : UpgradeType.values()) {
            for (int level = 1; level <= type.maxLevel(); level++) {
                // The loop counter changes each pass, so the lambda needs this effectively final
                // copy to capture the level of its own iteration.
                final int upgradeLevel = level;
                UPGRADE_ITEMS.put(type.itemName(level), ITEMS.register(type.itemName(level),
                        () -> new UpgradeItem(type, upgradeLevel, new Item.Properties())));
            }
        }
    }

    /** Block entity shared by the electric and industrial extractinators. */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AdvancedExtractinatorBlockEntity>>
            ADVANCED_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("advanced_extractinator",
            () -> BlockEntityType.Builder.of(AdvancedExtractinatorBlockEntity::new,
                    ELECTRIC_EXTRACTINATOR_BLOCK.get(), INDUSTRIAL_EXTRACTINATOR_BLOCK.get()).build(null));

    /**
     * The client builds the menu from the buffer the server sent when opening it, so the reads
     * must match the write order: position first, then the kind as a varint.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<AdvancedExtractinatorMenu>> ADVANCED_MENU =
            MENUS.register("advanced_extractinator",
                    () -> IMenuTypeExtension.create((windowId, inventory, buf) -> {
                        // The position is read only to advance past it; the menu itself gets just
                        // the kind.
                        buf.readBlockPos();
                        // Clamp defensively so a malformed packet can never crash the open.
                        MachineKind kind = MachineKind.values()[Math.max(0,
                                Math.min(MachineKind.values().length - 1, buf.readVarInt()))];
                        // Worked example of the clamp with three kinds: a value of 7 becomes
                        // min(2, 7) = 2 and a value of -1 becomes max(0, -1) = 0, so the index
                        // always falls in range.
                        return new AdvancedExtractinatorMenu(windowId, inventory, kind);
                    }));

    /** Filter configuration data component. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<FilterConfig>> FILTER_CONFIG =
            DATA_COMPONENTS.register("filter", () -> DataComponentType
                    .<FilterConfig>builder()
                    .persistent(FilterConfig.CODEC)
                    .networkSynchronized(FilterConfig.STREAM_CODEC)
                    .build());

    /** Machine tier data component, stored in the range 0 to 7. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> MACHINE_TIER =
            DATA_COMPONENTS.register("machine_tier",
                    () -> DataComponentType.<Integer>builder()
                            .persistent(Codec.intRange(0, MachineKind.MAX_UPGRADE_TIER))
                            .networkSynchronized(ByteBufCodecs.VAR_INT)
                            .build());

    /** Filter menu opened for the item held in the given hand. */
    public static final DeferredHolder<MenuType<?>, MenuType<FilterMenu>> FILTER_MENU =
            MENUS.register("filter", () -> IMenuTypeExtension.create((windowId, inventory, buf) ->
                    new FilterMenu(windowId, inventory, buf.readEnum(InteractionHand.class))));

    /** One themed showcase per {@link ShowcaseTheme}, each with its own registry name. */
    public static final Map<ShowcaseTheme, DeferredBlock<ShowcaseBlock>> SHOWCASE_BLOCKS =
            new EnumMap<>(ShowcaseTheme.class);
    /**
     * Filled alongside SHOWCASE_BLOCKS, one BlockItem per theme under the same name as its block.
     */
    public static final Map<ShowcaseTheme, DeferredItem<BlockItem>> SHOWCASE_ITEMS =
            new EnumMap<>(ShowcaseTheme.class);

    static {
        for (ShowcaseTheme theme : ShowcaseTheme.values()) {
            // Each theme's light level comes from theme.light() and ignores the state, so a
            // showcase always emits the same light.
            DeferredBlock<ShowcaseBlock> block = BLOCKS.register(theme.blockName(),
                    () -> new ShowcaseBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK)
                            .noOcclusion().lightLevel(state -> theme.light()), theme));
            SHOWCASE_BLOCKS.put(theme, block);
            // The item supplier captures this iteration's block holder, so each item is bound to
            // its own theme's block.
            SHOWCASE_ITEMS.put(theme, ITEMS.register(theme.blockName(),
                    () -> new BlockItem(block.get(), new Item.Properties())));
        }
    }

    /**
     * Valid blocks are gathered when the supplier runs, not at class init, so the maps must
     * already hold every theme; get() on each holder requires blocks to be registered before block
     * entity types.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ShowcaseBlockEntity>>
            SHOWCASE_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("showcase",
            () -> BlockEntityType.Builder.of(ShowcaseBlockEntity::new,
                    SHOWCASE_BLOCKS.values().stream().map(DeferredHolder::get)
                            .toArray(Block[]::new)).build(null));

    /**
     * build(null) passes no data-fixer type, as for the other block entity types here.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ExtractinatorBlockEntity>>
            EXTRACTINATOR_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("extractinator",
            () -> BlockEntityType.Builder.of(ExtractinatorBlockEntity::new, EXTRACTINATOR_BLOCK.get())
                    .build(null));

    /**
     * The id given to RecipeType.simple matches the registration name, so the type's string form
     * is extractinator:extractinating.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<ExtractinatorRecipe>> EXTRACTINATING_TYPE =
            RECIPE_TYPES.register("extractinating",
                    () -> RecipeType.simple(ResourceLocation.fromNamespaceAndPath("extractinator", "extractinating")));

    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<ExtractinatorRecipe>>
            EXTRACTINATING_SERIALIZER = RECIPE_SERIALIZERS.register("extractinating", ExtractinatorRecipeSerializer::new);

    /**
     * The raw cast lets the serializer be stored under the holder's declared type; the annotation
     * silences the unchecked and raw-type warnings it causes.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<MachineTierRecipe>>
            MACHINE_TIER_SERIALIZER = RECIPE_SERIALIZERS.register("machine_tier",
            (() -> (RecipeSerializer) new SimpleCraftingRecipeSerializer<>(MachineTierRecipe::new)));

    /**
     * The icon supplier is lazy, so the item is fetched only when the tab is drawn, after items
     * exist.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN_TAB = CREATIVE_TABS.register("main",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.extractinator.main"))
                    .icon(() -> EXTRACTINATOR_ITEM.get().getDefaultInstance())
                    .displayItems((parameters, output) -> {
                        // The tab shows entries in the order they are accepted here: machines,
                        // cartridge, manual, every upgrade level, then silt and slush.
                        output.accept(EXTRACTINATOR_ITEM.get());
                        output.accept(ELECTRIC_EXTRACTINATOR_ITEM.get());
                        output.accept(INDUSTRIAL_EXTRACTINATOR_ITEM.get());
                        output.accept(UPGRADE_CARTRIDGE.get());
                        output.accept(MANUAL.get());
                        // Follows UPGRADE_ITEMS insertion order, grouping each type's levels
                        // together in ascending order.
                        UPGRADE_ITEMS.values().forEach(upgrade -> output.accept(upgrade.get()));
                        output.accept(SILT_ITEM.get());
                        output.accept(SLUSH_ITEM.get());
                    })
                    .build());

    /**
     * Only static members are used, so no instance is ever created.
     */
    private ModRegistry() {
    }

    /**
     * Touching BLOCKS initializes this class, which runs every static field and block and queues
     * all entries first; this must run before the registry events fire, or nothing queued is
     * added.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
        ITEMS.register(bus);
        BLOCK_ENTITY_TYPES.register(bus);
        RECIPE_TYPES.register(bus);
        RECIPE_SERIALIZERS.register(bus);
        MENUS.register(bus);
        DATA_COMPONENTS.register(bus);
        CREATIVE_TABS.register(bus);
    }
}
