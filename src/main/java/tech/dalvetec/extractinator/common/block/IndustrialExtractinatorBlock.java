/*
 * Declares the industrial machine as an AdvancedExtractinatorBlock whose kind() answers
 * INDUSTRIAL; the shared parent supplies its state, block entity, ticker and menu.
 */
package tech.dalvetec.extractinator.common.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

import tech.dalvetec.extractinator.common.machine.MachineKind;

/**
 * The industrial extractinator, which burns fuel from its fuel slot.
 */
public final class IndustrialExtractinatorBlock extends AdvancedExtractinatorBlock {

    public IndustrialExtractinatorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MachineKind kind() {
        return MachineKind.INDUSTRIAL;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        // The codec rebuilds the block from its properties alone, since it holds no other fields.
        return simpleCodec(IndustrialExtractinatorBlock::new);
    }
}
