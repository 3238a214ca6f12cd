// Stand-in for net.minecraft.world.level.block.Block (Minecraft 1.21.1): a block type with its states and hooks; drops follow data/<ns>/loot_table/blocks/<path>.json (item entries, copy_components; conditions ignored).
package net.minecraft.world.level.block;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import standin.Resources;

/**
 * Builds the state definition and default state in the constructor, so a subclass's
 * createBlockStateDefinition runs before that subclass's own fields are assigned.
 */
public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_CLIENTS = 2, UPDATE_ALL = 3;
    private static Map<ResourceLocation, JsonElement> lootTables;
    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        stateDefinition = builder.create(BlockState::new);
        registerDefaultState(stateDefinition.any());
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return simpleCodec(Block::new);
    }

    public static Block byItem(Item item) {
        return item instanceof BlockItem blockItem ? blockItem.getBlock() : Blocks.AIR;
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    public StateDefinition<Block, BlockState> getStateDefinition() {
        return stateDefinition;
    }

    protected final void registerDefaultState(BlockState state) {
        defaultBlockState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultBlockState;
    }

    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState();
    }

    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
    }

    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        return state;
    }

    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity, ItemStack tool) {
        dropResources(state, level, pos, blockEntity, player, tool);
    }

    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
    }

    @Override
    public Item asItem() {
        return Item.byBlock(this);
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return "block." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    /**
     * Drops follow the block's loot table JSON, which is loaded once and cached. Only item entries
     * are kept. Conditions, the tool and the entity are ignored. The rolls value must be a plain
     * number and is truncated, and copy_components is the only function applied, whereas vanilla
     * runs the full loot system.
     */
    public static void dropResources(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
        if (level.isClientSide) return;
        if (lootTables == null) lootTables = Resources.load("data", "loot_table");
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        JsonElement table = lootTables.get(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "blocks/" + id.getPath()));
        if (table == null) return;
        for (JsonElement p : table.getAsJsonObject().getAsJsonArray("pools")) {
            List<JsonObject> entries = new ArrayList<>();
            p.getAsJsonObject().getAsJsonArray("entries").forEach(e -> entries.add(e.getAsJsonObject()));
            entries.removeIf(e -> !e.get("type").getAsString().endsWith("item"));
            int total = entries.stream().mapToInt(Block::weight).sum();
            // With weights 3 and 1, total is 4; a pick of 3 leaves 0 after the first entry and
            // drops below zero on the second, so the second item drops.
            for (int r = (int) p.getAsJsonObject().get("rolls").getAsFloat(); r > 0 && total > 0; r--) {
                int pick = level.getRandom().nextInt(total);
                for (JsonObject entry : entries) {
                    if ((pick -= weight(entry)) < 0) {
                        ItemEntity item = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, lootItem(entry, blockEntity));
                        item.setDefaultPickUpDelay();
                        level.addFreshEntity(item);
                        break;
                    }
                }
            }
        }
    }

    private static int weight(JsonObject entry) {
        return entry.has("weight") ? entry.get("weight").getAsInt() : 1;
    }

    private static ItemStack lootItem(JsonObject entry, BlockEntity blockEntity) {
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString())));
        if (!entry.has("functions") || blockEntity == null) return stack;
        for (JsonElement f : entry.getAsJsonArray("functions")) {
            JsonObject function = f.getAsJsonObject();
            if (function.get("function").getAsString().endsWith("copy_components")) {
                DataComponentMap components = blockEntity.collectComponents();
                for (JsonElement c : function.getAsJsonArray("include")) {
                    copy(BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(c.getAsString())), components, stack);
                }
            }
        }
        return stack;
    }

    private static <T> void copy(DataComponentType<T> type, DataComponentMap from, ItemStack to) {
        T value = type == null ? null : from.get(type);
        if (value != null) to.set(type, value);
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
