// Stand-in for net.minecraft.world.level.block.FallingBlock (Minecraft 1.21.1): a block that lands at once on the first support below it.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class FallingBlock extends Block {
    public FallingBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected abstract MapCodec<? extends FallingBlock> codec();

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        level.scheduleTick(pos, this, 2);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        level.scheduleTick(pos, this, 2);
    }

    /**
     * Moves the block straight down within one tick instead of spawning a falling entity; if it
     * reaches y -64 with nothing below it, it is removed and not placed.
     */
    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        BlockPos to = pos;
        while (to.getY() > -64 && isFree(level.getBlockState(to.below()))) to = to.below();
        if (to == pos) return;
        level.removeBlock(pos, false);
        if (!isFree(level.getBlockState(to.below()))) level.setBlock(to, state, UPDATE_ALL);
    }

    public static boolean isFree(BlockState state) {
        return state.canBeReplaced();
    }
}
