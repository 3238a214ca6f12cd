// Stand-in for net.minecraft.world.level.material.Fluid (Minecraft 1.21.1): a fluid type with its source state.
package net.minecraft.world.level.material;

public abstract class Fluid {
    private final FluidState defaultState = new FluidState(this);

    public final FluidState defaultFluidState() {
        return defaultState;
    }
}
