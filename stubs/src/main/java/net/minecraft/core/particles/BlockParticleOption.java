// Stand-in for net.minecraft.core.particles.BlockParticleOption (Minecraft 1.21.1): a particle showing a block state; never drawn here.
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

public class BlockParticleOption implements ParticleOptions {
    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
    }
}
