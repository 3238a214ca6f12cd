package tech.dalvetec.extractinator.common.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import tech.dalvetec.extractinator.common.config.ExtractinatorConfig;
import tech.dalvetec.extractinator.common.recipe.ExtractinatorRecipe;
import tech.dalvetec.extractinator.common.registry.ModRegistry;
import tech.dalvetec.extractinator.common.util.ModUtils;

/**
 * The classic extractinator's logic: every extractTicks ticks it extracts the block above, at the
 * chances scaled by classicDropMultiplier, and it wears out after extractinatorDurability uses.
 */
public final class ExtractinatorBlockEntity extends BlockEntity {

    /** Ticks the block above has been waiting; reset by each extraction and whenever there is no work. */
    private int ticks;
    private int uses;

    public ExtractinatorBlockEntity(BlockPos pos, BlockState state) {
        super(ModRegistry.EXTRACTINATOR_BLOCK_ENTITY.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, ExtractinatorBlockEntity entity) {
        entity.tick(level, pos, state);
    }

    private void tick(Level level, BlockPos pos, BlockState state) {
        BlockPos abovePos = pos.above();
        // Air and fluids have no item form, so their empty stack never finds a recipe.
        ExtractinatorRecipe recipe = AdvancedExtractinatorBlockEntity.findRecipe(level,
                level.getBlockState(abovePos).getBlock().asItem().getDefaultInstance());
        boolean working = recipe != null;
        if (state.getValue(ExtractinatorBlock.WORKING) != working) {
            level.setBlock(pos, state.setValue(ExtractinatorBlock.WORKING, working), Block.UPDATE_CLIENTS);
        }
        if (!working) {
            ticks = 0;
            return;
        }
        // A block that arrives above is extracted on its extractTicks-th tick there, not before.
        if (++ticks < Math.max(1, ExtractinatorConfig.extractTicks())) {
            return;
        }
        ticks = 0;

        // Destroyed without its own drops: the recipe's roll is the only yield.
        if (ExtractinatorConfig.silent()) {
            level.removeBlock(abovePos, false);
        } else {
            level.destroyBlock(abovePos, false);
        }
        for (ItemStack drop : ModUtils.extractItem(recipe, level, ExtractinatorConfig.classicDropMultiplier())) {
            // Drops appear in the middle of the space the extracted block left.
            level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 1.5, pos.getZ() + 0.5, drop));
        }

        uses++;
        setChanged();
        // -1 means unlimited. With a durability of 2 the machine breaks on its second extraction,
        // and it drops nothing: it is worn out.
        int durability = ExtractinatorConfig.durability();
        if (durability != -1 && uses >= durability) {
            level.destroyBlock(pos, false);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("Uses", uses);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        uses = tag.getInt("Uses");
    }
}
