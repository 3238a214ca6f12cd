/*
 * Draws the moving and state-driven parts of an electric or industrial extractinator each frame,
 * reading facing, working flag, heat and, for the electric kind, charge from the block state.
 * After turning the pose to the facing, it draws the tier's moving parts, then overlays: fire
 * frames for a working industrial machine, charge LEDs, status lights and arcs for an electric
 * one, and a coil tinted by heat. The pose is pushed first and popped last, so no transform leaks
 * out.
 */
package tech.dalvetec.extractinator.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

import tech.dalvetec.extractinator.common.block.AdvancedExtractinatorBlock;
import tech.dalvetec.extractinator.common.block.AdvancedExtractinatorBlockEntity;
import tech.dalvetec.extractinator.common.machine.MachineKind;

/**
 * Renders an advanced extractinator with the animated parts of its tier machine. The extra detail - working
 * flames, charge LEDs, heated coils - follows the block state.
 */
public final class AdvancedExtractinatorRenderer implements BlockEntityRenderer<AdvancedExtractinatorBlockEntity> {

    public AdvancedExtractinatorRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(
        AdvancedExtractinatorBlockEntity blockEntity, float partialTick, PoseStack poseStack,
        MultiBufferSource buffers, int packedLight, int packedOverlay
    ) {
        BlockState state = blockEntity.getBlockState();
        Direction facing = state.getValue(AdvancedExtractinatorBlock.FACING);
        boolean working = state.getValue(AdvancedExtractinatorBlock.WORKING);
        int heat = state.getValue(AdvancedExtractinatorBlock.HEAT_LEVEL);
        // Without a level, time is 0, so every frame index below picks the first frame.
        long time = blockEntity.getLevel() == null ? 0 : blockEntity.getLevel().getGameTime();
        // Any kind other than ELECTRIC falls back to the industrial part models.
        ExtractinatorRenderer.PartModels machine =
            blockEntity.kind() == MachineKind.ELECTRIC ? ExtractinatorRenderer.ELECTRIC : ExtractinatorRenderer.INDUSTRIAL;

        poseStack.pushPose();
        ExtractinatorRenderer.applyFacing(poseStack, facing);
        // When idle, time and partial tick are passed as 0, so the moving parts get a fixed time
        // instead of the advancing game clock.
        ExtractinatorRenderer.renderAnimatedParts(machine, working ? time : 0, working ? partialTick : 0, poseStack, buffers, packedLight, packedOverlay);
        if (working && blockEntity.kind() == MachineKind.INDUSTRIAL) {
            // Fire moves one frame every 3 ticks and wraps; with 4 frames, game time 30 gives 30 /
            // 3 = 10 and 10 % 4 = 2.
            int frame = (int) ((time / 3) % ExtractinatorRenderer.INDUSTRIAL_FIRE.size());
            // Full block and sky light, so flames, LEDs and arcs glow even in darkness.
            ExtractinatorRenderer.renderBlock(ExtractinatorRenderer.INDUSTRIAL_FIRE.get(frame), poseStack, buffers, LightTexture.FULL_BRIGHT, packedOverlay);
        }
        if (blockEntity.kind() == MachineKind.ELECTRIC) {
            int charge = state.getValue(AdvancedExtractinatorBlock.CHARGE);
            // One LED per charge level; charge must not exceed the size of ELECTRIC_CHARGE, or
            // get(i) throws.
            for (int i = 0; i < charge; i++) {
                ExtractinatorRenderer.renderBlock(ExtractinatorRenderer.ELECTRIC_CHARGE.get(i), poseStack, buffers, LightTexture.FULL_BRIGHT, packedOverlay);
            }
            if (working) {
                ExtractinatorRenderer.renderBlock(ExtractinatorRenderer.ELECTRIC_STATUS.get(0), poseStack, buffers, LightTexture.FULL_BRIGHT, packedOverlay);
                // Arcs cycle faster than fire, one frame every 2 ticks.
                int arcFrame = (int) ((time / 2) % ExtractinatorRenderer.ELECTRIC_ARC.size());
                ExtractinatorRenderer.renderBlock(ExtractinatorRenderer.ELECTRIC_ARC.get(arcFrame), poseStack, buffers, LightTexture.FULL_BRIGHT, packedOverlay);
            }
            // Heat lights stack: heat 2 shows both light 1 and light 2.
            if (heat >= 1) {
                ExtractinatorRenderer.renderBlock(ExtractinatorRenderer.ELECTRIC_STATUS.get(1), poseStack, buffers, LightTexture.FULL_BRIGHT, packedOverlay);
            }
            if (heat >= 2) {
                ExtractinatorRenderer.renderBlock(ExtractinatorRenderer.ELECTRIC_STATUS.get(2), poseStack, buffers, LightTexture.FULL_BRIGHT, packedOverlay);
            }
        }
        // The coil is drawn for both kinds; at heat 0 it keeps a white tint and the world light.
        float coilRed = 1.0F;
        float coilGreen = 1.0F;
        float coilBlue = 1.0F;
        int coilLight = packedLight;
        if (heat == 1) {
            coilGreen = 0.82F;
            coilBlue = 0.62F;
        } else if (heat >= 2) {
            // Glow swings between 0 and 1 with a period of 2π / 0.25, about 25 ticks, smoothed by
            // partialTick; green then moves between 0.16 and 0.30 over a fixed low blue.
            float glow = 0.5F + 0.5F * (float) Math.sin((time + partialTick) * 0.25F);
            coilGreen = 0.16F + 0.14F * glow;
            coilBlue = 0.10F;
            coilLight = LightTexture.FULL_BRIGHT;
        }
        ExtractinatorRenderer.renderTinted(ExtractinatorRenderer.COIL, poseStack, buffers, coilLight, packedOverlay, coilRed, coilGreen, coilBlue);
        poseStack.popPose();
    }
}
