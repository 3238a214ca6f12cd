// Stand-in for net.minecraft.core.particles.ParticleTypes (Minecraft 1.21.1): the vanilla particles the mod spawns.
package net.minecraft.core.particles;

public class ParticleTypes {
    /**
     * These types are not registered anywhere here, whereas Minecraft's ParticleTypes registers
     * each one under its id.
     */
    public static final ParticleType<BlockParticleOption> BLOCK = new ParticleType<>(false) {};
    public static final SimpleParticleType BUBBLE_POP = simple(), CAMPFIRE_COSY_SMOKE = new SimpleParticleType(true),
            CLOUD = simple(), DRIPPING_LAVA = simple(), DRIPPING_WATER = simple(), ENCHANT = simple(), END_ROD = simple(),
            FALLING_WATER = simple(), FLAME = simple(), LARGE_SMOKE = simple(), LAVA = simple(), PORTAL = simple(),
            REVERSE_PORTAL = simple(), SNOWFLAKE = simple(), SPLASH = simple();

    private static SimpleParticleType simple() {
        return new SimpleParticleType(false);
    }
}
