// Stand-in for net.minecraft.core.particles.SimpleParticleType (Minecraft 1.21.1): a particle kind without options.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    protected SimpleParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }
}
