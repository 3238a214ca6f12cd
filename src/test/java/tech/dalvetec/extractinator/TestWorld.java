package tech.dalvetec.extractinator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import standin.Host;

/** Shared steps of the tests: a fresh world in the stand-in's host, and blocks placed by its player. */
public final class TestWorld {
    /** Where the tests put their machine, on a stone floor. */
    public static final BlockPos MACHINE = new BlockPos(0, 64, 0);

    private TestWorld() {
    }

    /** Loads the mod once, then makes a new level and players with a stone floor under MACHINE. */
    public static void start() throws Exception {
        Host.start();
        Host.serverLevel.setBlock(MACHINE.below(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** The player places the item's block on top of the block below pos, sneaking so a machine there is not opened. */
    public static void place(ItemLike item, BlockPos pos) {
        place(new ItemStack(item), pos);
    }

    public static void place(ItemStack stack, BlockPos pos) {
        Host.serverPlayer.setShiftKeyDown(true);
        Host.placeItem(stack, pos.below(), Direction.UP);
        Host.serverPlayer.setShiftKeyDown(false);
    }

    /** The block entity at pos, of the type the test expects. */
    @SuppressWarnings("unchecked")
    public static <T> T at(BlockPos pos) {
        return (T) Host.serverLevel.getBlockEntity(pos);
    }
}
