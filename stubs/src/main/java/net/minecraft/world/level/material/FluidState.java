// Stand-in for net.minecraft.world.level.material.FluidState (Minecraft 1.21.1): the fluid in a block; every non-empty one is a source here.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final Fluid type;

    FluidState(Fluid type) {
        this.type = type;
    }

    public Fluid getType() {
        return type;
    }

    public boolean isSource() {
        return type != Fluids.EMPTY;
    }

    public BlockState createLegacyBlock() {
        return (type == Fluids.WATER ? Blocks.WATER : type == Fluids.LAVA ? Blocks.LAVA : Blocks.AIR).defaultBlockState();
    }
}
