/*
 * Draws an animated showcase block and its item form by choosing one of sixteen standalone models
 * per theme on each frame. A static initializer builds two arrays of model locations for every
 * theme, one for the base model and one for the glow model. allModels lists these locations.
 * drawFrame renders the base model at the given light and, for themes that glow, the matching glow
 * model at full brightness. The block-entity path takes the frame from level game time, while the
 * item renderer takes it from wall-clock milliseconds, so items animate even without a level.
 */
package tech.dalvetec.extractinator.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

import tech.dalvetec.extractinator.common.block.ShowcaseBlock;
import tech.dalvetec.extractinator.common.block.ShowcaseBlockEntity;
import tech.dalvetec.extractinator.common.block.ShowcaseTheme;

public final class ShowcaseRenderer implements BlockEntityRenderer<ShowcaseBlockEntity> {

    public static final int FRAMES = 16;
    public static final int TICKS_PER_FRAME = 2;
    /**
     * Both maps hold arrays indexed by frame and are filled once in the static block for every
     * theme. Glow arrays are built even for themes without glow, but those arrays are never listed
     * or drawn.
     */
    private static final Map<ShowcaseTheme, ModelResourceLocation[]> BASE = new EnumMap<>(ShowcaseTheme.class);
    private static final Map<ShowcaseTheme, ModelResourceLocation[]> GLOW = new EnumMap<>(ShowcaseTheme.class);

    static {
        for (ShowcaseTheme theme : ShowcaseTheme.values()) {
            ModelResourceLocation[] base = new ModelResourceLocation[FRAMES];
            ModelResourceLocation[] glow = new ModelResourceLocation[FRAMES];
            for (int i = 0; i < FRAMES; i++) {
                // Frame names are zero-padded to two digits, e.g. frame 3 becomes "f03" and its
                // glow model "f03_glow".
                String name = String.format("f%02d", i);
                base[i] = model(theme, name);
                glow[i] = model(theme, name + "_glow");
            }
            BASE.put(theme, base);
            GLOW.put(theme, glow);
        }
    }

    private static ModelResourceLocation model(ShowcaseTheme theme, String name) {
        // Resolves to block/showcase/<theme id>/<name> in the extractinator namespace, as a
        // standalone model.
        return ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath("extractinator", "block/showcase/" + theme.id() + "/" + name));
    }

    /** Every showcase model; glow parts only for themes that have them. */
    public static List<ModelResourceLocation> allModels() {
        List<ModelResourceLocation> models = new ArrayList<>();
        for (ShowcaseTheme theme : ShowcaseTheme.values()) {
            models.addAll(List.of(BASE.get(theme)));
            // Glow models are added only for themes where hasGlow is true, matching the check in
            // drawFrame.
            if (theme.hasGlow()) models.addAll(List.of(GLOW.get(theme)));
        }
        return models;
    }

    public ShowcaseRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(ShowcaseBlockEntity entity, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // Draws nothing when the state belongs to another block, since the theme is read from the
        // ShowcaseBlock instance.
        if (!(entity.getBlockState().getBlock() instanceof ShowcaseBlock showcase)) return;

        // With no level, time is just partialTick, so frame 0 is drawn.
        float time = (entity.getLevel() == null ? 0 : entity.getLevel().getGameTime()) + partialTick;
        // Each frame lasts TICKS_PER_FRAME ticks and the cycle wraps after FRAMES. E.g. game time
        // 37 plus 0.5 gives floor(18.75) = 18, and floorMod(18, 16) = 2. floorMod keeps the index
        // in 0..15 even if the int cast yields a negative number.
        int frame = Math.floorMod((int) Math.floor(time / TICKS_PER_FRAME), FRAMES);

        poseStack.pushPose();
        // The facing rotation is pushed on its own pose level so it is undone by popPose and does
        // not affect later rendering.
        ExtractinatorRenderer.applyFacing(poseStack, entity.getBlockState().getValue(ShowcaseBlock.FACING));

        drawFrame(showcase.theme(), frame, poseStack, buffer, packedLight, packedOverlay);
        poseStack.popPose();
    }

    /**
     * Draws one animation frame; the glow layer, if the theme has one, is drawn
     * at full brightness.
     */
    static void drawFrame(ShowcaseTheme theme, int frame, PoseStack poseStack, MultiBufferSource buffer, int light, int overlay) {
        // frame must be in 0..FRAMES-1; both callers reduce it modulo FRAMES first.
        ExtractinatorRenderer.renderBlock(BASE.get(theme)[frame], poseStack, buffer, light, overlay);
        if (theme.hasGlow()) {
            // FULL_BRIGHT replaces the world light, so the glow parts appear lit regardless of
            // surroundings.
            ExtractinatorRenderer.renderBlock(GLOW.get(theme)[frame], poseStack, buffer, LightTexture.FULL_BRIGHT, overlay);
        }
    }

    @Override
    public AABB getRenderBoundingBox(ShowcaseBlockEntity entity) {
        BlockPos pos = entity.getBlockPos();
        // Covers a 3x3 block footprint centred on the showcase and three blocks upward, so the
        // model keeps rendering while it extends past its own block space.
        return new AABB(pos.getX() - 1, pos.getY(), pos.getZ() - 1, pos.getX() + 2, pos.getY() + 3, pos.getZ() + 2);
    }

    /** Cycles the showcase frames while the showcase is rendered as an item. */
    public static final class ShowcaseItemRenderer extends BlockEntityWithoutLevelRenderer {

        private final ShowcaseTheme theme;

        public ShowcaseItemRenderer(ShowcaseTheme theme) {
            super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
            this.theme = theme;
        }

        @Override
        public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, MultiBufferSource buffer, int light, int overlay) {
            // At 50 ms per tick, each frame lasts 100 ms and a cycle lasts 1.6 s. E.g. 1234 ms
            // gives 1234 / 100 = 12, and 12 % 16 = 12.
            int frame = (int) ((System.currentTimeMillis() / (TICKS_PER_FRAME * 50L)) % FRAMES);
            drawFrame(theme, frame, poseStack, buffer, light, overlay);
        }
    }
}
