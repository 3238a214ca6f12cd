// Stand-in for net.neoforged.neoforge.capabilities.BlockCapability (NeoForge 21.1): a named block capability and its registered providers.
package net.neoforged.neoforge.capabilities;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockCapability<T, C> {
    private final ResourceLocation name;
    /**
     * One list serves every block here, where NeoForge keeps providers per block.
     */
    final List<IBlockCapabilityProvider<T, C>> providers = new CopyOnWriteArrayList<>();

    private BlockCapability(ResourceLocation name) {
        this.name = name;
    }

    public static <T, C> BlockCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
        return new BlockCapability<>(name);
    }

    public static <T> BlockCapability<T, Direction> createSided(ResourceLocation name, Class<T> typeClass) {
        return create(name, typeClass, Direction.class);
    }

    public ResourceLocation name() {
        return name;
    }

    // Fills in a missing state or block entity from the level, then asks each provider in turn; the first non-null answer wins.
    @Nullable
    public T getCapability(Level level, BlockPos pos, @Nullable BlockState state, @Nullable BlockEntity blockEntity, C context) {
        BlockState st = state != null ? state : level.getBlockState(pos);
        // Reads the block entity even when the state has none; NeoForge does so only when the
        // state has one.
        BlockEntity be = blockEntity != null ? blockEntity : level.getBlockEntity(pos);
        for (IBlockCapabilityProvider<T, C> provider : providers) {
            T found = provider.getCapability(level, pos, st, be, context);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
