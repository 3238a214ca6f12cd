package tech.dalvetec.extractinator.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Quaternionf;

import tech.dalvetec.extractinator.common.block.ExtractinatorBlock;
import tech.dalvetec.extractinator.common.block.ExtractinatorBlockEntity;

/**
 * Renders the classic extractinator and holds the standalone models and drawing helpers that every
 * machine renderer shares. The block model draws each machine's casing; the parts drawn here spin
 * and hammer while the machine works.
 */
public final class ExtractinatorRenderer implements BlockEntityRenderer<ExtractinatorBlockEntity> {

    /**
     * The moving parts of one machine, plus its casing, which only the item renderer draws: in the
     * world the block model draws it.
     */
    public record PartModels(ModelResourceLocation body, ModelResourceLocation rotor, ModelResourceLocation hammer) {

        private static PartModels of(String machine) {
            return new PartModels(model(machine + "/body"), model(machine + "/rotor"), model(machine + "/hammer"));
        }
    }

    public static final PartModels CLASSIC = PartModels.of("classic");
    public static final PartModels ELECTRIC = PartModels.of("electric");
    public static final PartModels INDUSTRIAL = PartModels.of("industrial");
    /** Flame frames of the working industrial machine. */
    public static final List<ModelResourceLocation> INDUSTRIAL_FIRE = frames("industrial/fire_", 0, 4);
    /** Arc frames of the working electric machine. */
    public static final List<ModelResourceLocation> ELECTRIC_ARC = frames("electric/arc_", 0, 4);
    /** One LED per charge level; entry i lights at charge i + 1, so charge_1 to charge_4. */
    public static final List<ModelResourceLocation> ELECTRIC_CHARGE = frames("electric/charge_", 1, 4);
    /** Status LEDs: 0 working, 1 warm, 2 hot. */
    public static final List<ModelResourceLocation> ELECTRIC_STATUS = frames("electric/status_", 0, 3);
    /** The heating coil both advanced machines share. */
    public static final ModelResourceLocation COIL = model("coil");

    private static ModelResourceLocation model(String name) {
        return ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath("extractinator", "block/extractinator/" + name));
    }

    private static List<ModelResourceLocation> frames(String prefix, int first, int count) {
        List<ModelResourceLocation> frames = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            frames.add(model(prefix + (first + i)));
        }
        return List.copyOf(frames);
    }

    /** Every standalone model the machine renderers draw, so each gets baked. */
    public static List<ModelResourceLocation> allModels() {
        List<ModelResourceLocation> models = new ArrayList<>();
        for (PartModels machine : List.of(CLASSIC, ELECTRIC, INDUSTRIAL)) {
            models.addAll(List.of(machine.body(), machine.rotor(), machine.hammer()));
        }
        models.addAll(INDUSTRIAL_FIRE);
        models.addAll(ELECTRIC_ARC);
        models.addAll(ELECTRIC_CHARGE);
        models.addAll(ELECTRIC_STATUS);
        models.add(COIL);
        return models;
    }

    public ExtractinatorRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(ExtractinatorBlockEntity blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight, int packedOverlay) {
        BlockState state = blockEntity.getBlockState();
        boolean working = state.getValue(ExtractinatorBlock.WORKING);
        long time = blockEntity.getLevel() == null ? 0 : blockEntity.getLevel().getGameTime();

        poseStack.pushPose();
        applyFacing(poseStack, state.getValue(ExtractinatorBlock.FACING));
        // An idle machine holds its parts still in the rest pose of tick 0.
        renderAnimatedParts(CLASSIC, working ? time : 0, working ? partialTick : 0, poseStack, buffers, packedLight, packedOverlay);
        poseStack.popPose();
    }

    /**
     * Turns models authored facing north to the given facing, about the block's vertical centre
     * line: north 0 degrees, east -90, south 180, west 90.
     */
    public static void applyFacing(PoseStack poseStack, Direction facing) {
        poseStack.translate(0.5F, 0.0F, 0.5F);
        poseStack.mulPose(new Quaternionf().rotationY((float) Math.toRadians(180.0F - facing.toYRot())));
        poseStack.translate(-0.5F, 0.0F, -0.5F);
    }

    /**
     * Draws the rotor and the hammer at the given time. Tick 0 with no partial tick is the rest
     * pose: rotor unturned, hammer down.
     */
    public static void renderAnimatedParts(PartModels models, long time, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
        // The rotor turns 6 degrees a tick, once round every 60 ticks. Taking the time modulo the
        // period first keeps the float precise on long-running worlds.
        float turn = ((time % 60) + partialTick) * 6.0F;
        poseStack.pushPose();
        poseStack.translate(0.5F, 0.0F, 0.5F);
        poseStack.mulPose(new Quaternionf().rotationY((float) Math.toRadians(turn)));
        poseStack.translate(-0.5F, 0.0F, -0.5F);
        renderBlock(models.rotor(), poseStack, buffers, light, overlay);
        poseStack.popPose();

        // The hammer rises up to one pixel and falls back twice every 20 ticks.
        float lift = Math.abs((float) Math.sin(((time % 20) + partialTick) * Math.PI / 10.0)) / 16.0F;
        poseStack.pushPose();
        poseStack.translate(0.0F, lift, 0.0F);
        renderBlock(models.hammer(), poseStack, buffers, light, overlay);
        poseStack.popPose();
    }

    public static void renderBlock(ModelResourceLocation model, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
        renderTinted(model, poseStack, buffers, light, overlay, 1.0F, 1.0F, 1.0F);
    }

    /** Draws a baked standalone model multiplied by the given colour, each channel from 0 to 1. */
    public static void renderTinted(ModelResourceLocation model, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay, float red, float green, float blue) {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.getBlockRenderer().getModelRenderer().renderModel(poseStack.last(), buffers.getBuffer(RenderType.cutout()), null,
                minecraft.getModelManager().getModel(model), red, green, blue, light, overlay);
    }

    /** Draws a machine item: casing, parts at rest and, for the advanced machines, the coil. */
    public static final class ExtractinatorItemRenderer extends BlockEntityWithoutLevelRenderer {

        private final PartModels models;
        private final boolean withCoil;

        public ExtractinatorItemRenderer(PartModels models, boolean withCoil) {
            super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
            this.models = models;
            this.withCoil = withCoil;
        }

        @Override
        public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, MultiBufferSource buffer, int light, int overlay) {
            renderBlock(models.body(), poseStack, buffer, light, overlay);
            renderAnimatedParts(models, 0, 0, poseStack, buffer, light, overlay);
            if (withCoil) {
                renderBlock(COIL, poseStack, buffer, light, overlay);
            }
        }
    }
}
