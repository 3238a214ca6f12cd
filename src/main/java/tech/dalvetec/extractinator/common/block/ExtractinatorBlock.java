/*
 * Defines the classic machine's block, whose state carries only facing and working. It creates an
 * ExtractinatorBlockEntity and, on the server side only, hooks up that entity's serverTick as the
 * ticker, which then flips WORKING for the renderer. It overrides none of the use, comparator or
 * removal hooks, so those fall to the base block behaviour.
 */
package tech.dalvetec.extractinator.common.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

import org.jetbrains.annotations.Nullable;

import tech.dalvetec.extractinator.common.registry.ModRegistry;

/**
 * The classic extractinator. It needs no power and no menu: its block entity extracts the block
 * above it on its own.
 */
public final class ExtractinatorBlock extends BaseEntityBlock {

    /**
     * This is the vanilla horizontal facing property, so it only holds the four horizontal
     * directions.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    /** Set while the block above can be extracted, so the renderer animates the machine. */
    public static final BooleanProperty WORKING = AdvancedExtractinatorBlock.WORKING;

    public ExtractinatorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state faces north and idles; getStateForPlacement replaces the facing when a
        // player places the block.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(WORKING, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        // The codec rebuilds the block from its properties alone, since it holds no other fields.
        return simpleCodec(ExtractinatorBlock::new);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed machine gets its own entity, which keeps its wait ticks and use count.
        return new ExtractinatorBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker and sees only the state changes the server makes;
        // createTickerHelper returns null when the given type is not the classic entity type.
        return level.isClientSide ? null
                : createTickerHelper(type, ModRegistry.EXTRACTINATOR_BLOCK_ENTITY.get(), ExtractinatorBlockEntity::serverTick);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // The block model draws the casing; the renderer adds the moving parts.
        return RenderShape.MODEL;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here before the constructor sets them on the default
        // state, or setValue would throw.
        builder.add(FACING, WORKING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Faces the placer: a player looking north places a machine facing south.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Only the facing turns; with CLOCKWISE_90 a north-facing machine ends up facing east.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // A mirror becomes the rotation it implies for the current facing: with LEFT_RIGHT a
        // north-facing machine turns 180 degrees to face south, while east and west stay as they
        // are.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }
}
