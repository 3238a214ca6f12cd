// Stand-in for net.neoforged.neoforge.fluids.FluidStack (NeoForge 21.1): a fluid and an amount in mB.
package net.neoforged.neoforge.fluids;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

/**
 * Immutable here, lacking NeoForge's setAmount, grow and shrink; new amounts come from
 * copyWithAmount.
 */
public final class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(null, 0);
    private final Fluid fluid;
    private final int amount;

    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public boolean isEmpty() { return fluid == null || fluid == Fluids.EMPTY || amount <= 0; }
    public Fluid getFluid() { return isEmpty() ? Fluids.EMPTY : fluid; }
    public int getAmount() { return isEmpty() ? 0 : amount; }
    public FluidStack copyWithAmount(int amount) { return isEmpty() ? EMPTY : new FluidStack(fluid, amount); }
    // Fluid stacks here carry no data components, so only the fluids are compared.
    public static boolean isSameFluidSameComponents(FluidStack a, FluidStack b) { return a.getFluid() == b.getFluid(); }

    // The shape of the game's codec: {id, amount}.
    public Tag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // An empty stack is saved with amount 0, where NeoForge's save throws.
        tag.putString("id", BuiltInRegistries.FLUID.getKey(getFluid()).toString());
        tag.putInt("amount", getAmount());
        return tag;
    }

    public static FluidStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        Fluid fluid = tag.isEmpty() ? null : BuiltInRegistries.FLUID.get(ResourceLocation.parse(tag.getString("id")));
        return fluid == null ? EMPTY : new FluidStack(fluid, tag.getInt("amount"));
    }
}
