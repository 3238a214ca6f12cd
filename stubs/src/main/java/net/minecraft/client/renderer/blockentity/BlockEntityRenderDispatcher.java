// Stand-in for net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher (Minecraft 1.21.1): renders block entities with their registered renderers.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderDispatcher {
    public static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new HashMap<>();
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> void render(E blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource) {
        BlockEntityRenderer<E> renderer = (BlockEntityRenderer<E>) renderers.computeIfAbsent(blockEntity.getType(), type -> PROVIDERS.get(type).create(new BlockEntityRendererProvider.Context()));
        // Light is fixed at full bright; real Minecraft takes it from the level.
        renderer.render(blockEntity, partialTick, poseStack, bufferSource, 0xF000F0, 0xA0000);
    }
}
