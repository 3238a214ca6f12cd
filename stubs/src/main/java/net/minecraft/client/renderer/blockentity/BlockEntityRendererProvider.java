// Stand-in for net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider (Minecraft 1.21.1): makes a block entity renderer from a context.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    class Context {}
}
