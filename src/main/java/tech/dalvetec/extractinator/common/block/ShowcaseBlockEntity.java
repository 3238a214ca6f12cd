package tech.dalvetec.extractinator.common.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import tech.dalvetec.extractinator.common.registry.ModRegistry;

/**
 * Block entity for {@link ShowcaseBlock}. Carries no state; ambient particles come from the
 * block's {@code animateTick}.
 */
public final class ShowcaseBlockEntity extends BlockEntity {
	public ShowcaseBlockEntity(BlockPos pos, BlockState state) {
		// Every theme's block creates this same entity type, since the constructor never consults
		// the theme.
		super(ModRegistry.SHOWCASE_BLOCK_ENTITY.get(), pos, state);
	}
}
