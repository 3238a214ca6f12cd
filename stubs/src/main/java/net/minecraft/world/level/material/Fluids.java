// Stand-in for net.minecraft.world.level.material.Fluids (Minecraft 1.21.1): the vanilla fluids, registered statically.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Fluids {
    public static final Fluid EMPTY = register("empty"), WATER = register("water"), LAVA = register("lava");

    private static Fluid register(String id) {
        // Each fluid here is a bare anonymous Fluid; Minecraft's fluids have their own classes.
        return Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace(id), new Fluid() {});
    }
}
