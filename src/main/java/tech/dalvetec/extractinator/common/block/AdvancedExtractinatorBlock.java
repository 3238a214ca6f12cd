package tech.dalvetec.extractinator.common.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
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
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

import tech.dalvetec.extractinator.common.machine.MachineKind;
import tech.dalvetec.extractinator.common.registry.ModRegistry;

/**
 * The block shared by the electric and industrial extractinators.
 * <p>All the logic lives in {@link AdvancedExtractinatorBlockEntity}; the block state only carries
 * what the renderer and the light level show: facing, working, heat and charge.
 */
public abstract class AdvancedExtractinatorBlock extends BaseEntityBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    public static final BooleanProperty WORKING = BooleanProperty.create("working");
    /** The visual heat: 0 cool, 1 warm, 2 hot. */
    public static final IntegerProperty HEAT_LEVEL = IntegerProperty.create("heat_level", 0, 2);
    /** Lit charge LEDs of the electric machine, one per quarter of its buffer. */
    public static final IntegerProperty CHARGE = IntegerProperty.create("charge", 0, 4);

    protected AdvancedExtractinatorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(WORKING, false)
                .setValue(HEAT_LEVEL, 0).setValue(CHARGE, 0));
    }

    /** Which machine this block is; the block entity reads it when it is created. */
    public abstract MachineKind kind();

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AdvancedExtractinatorBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The machine only runs on the server; the client sees its work through the block state.
        return level.isClientSide ? null
                : createTickerHelper(type, ModRegistry.ADVANCED_BLOCK_ENTITY.get(), AdvancedExtractinatorBlockEntity::serverTick);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hitResult) {
        // A held stack the machine can extract goes into its input slot and the player keeps what does
        // not fit; anything else falls through to useWithoutItem, which opens the menu.
        if (!AdvancedExtractinatorBlockEntity.isValidInput(level, stack)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof AdvancedExtractinatorBlockEntity blockEntity) {
            blockEntity.insertInput(stack);
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof AdvancedExtractinatorBlockEntity blockEntity) {
            // ModRegistry.ADVANCED_MENU reads these back in the same order: position, then kind.
            serverPlayer.openMenu(blockEntity, buf -> {
                buf.writeBlockPos(pos);
                buf.writeVarInt(kind().ordinal());
            });
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        return true;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof AdvancedExtractinatorBlockEntity blockEntity ? blockEntity.analogSignal() : 0;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A state change of the same block (working, heat, charge) is not a removal. With the
        // inventory upgrade the contents ride on the dropped item instead.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof AdvancedExtractinatorBlockEntity blockEntity
                && !blockEntity.keepsContentsWhenBroken()) {
            Containers.dropContents(level, pos, blockEntity);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // The block model draws the casing; the renderer adds the moving parts, LEDs and coil.
        return RenderShape.MODEL;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, WORKING, HEAT_LEVEL, CHARGE);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Faces the placer: a player looking north places a machine facing south.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }
}
