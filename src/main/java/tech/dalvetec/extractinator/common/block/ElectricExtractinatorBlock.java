/*
 * Declares the electric machine as an AdvancedExtractinatorBlock whose kind() answers ELECTRIC;
 * the shared parent supplies its state, block entity, ticker and menu.
 */
package tech.dalvetec.extractinator.common.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

import tech.dalvetec.extractinator.common.machine.MachineKind;

/**
 * The electric extractinator, which pays for its work with stored FE.
 */
public final class ElectricExtractinatorBlock extends AdvancedExtractinatorBlock {

    public ElectricExtractinatorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MachineKind kind() {
        return MachineKind.ELECTRIC;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        // The codec rebuilds the block from its properties alone, since it holds no other fields.
        return simpleCodec(ElectricExtractinatorBlock::new);
    }
}
