/*
 * Wires the mod's client side into NeoForge registration events: block entity renderers for three
 * block entity types, extra models the renderers draw by location, screens for the two menus, and
 * custom item renderers so the extractinator and showcase items draw with the mod's renderers.
 * Each handler is static and runs when its event fires; nothing is shared between them.
 */
package tech.dalvetec.extractinator.client;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

import tech.dalvetec.extractinator.client.gui.AdvancedExtractinatorScreen;
import tech.dalvetec.extractinator.client.gui.FilterScreen;
import tech.dalvetec.extractinator.common.block.ShowcaseTheme;
import tech.dalvetec.extractinator.common.registry.ModRegistry;

/**
 * Dist.CLIENT keeps these handlers from being registered on a dedicated server, where the client
 * render classes are absent.
 */
@EventBusSubscriber(modid = "extractinator", value = Dist.CLIENT)
public final class ExtractinatorClientEvents {

    /**
     * Static holder only; never instantiated.
     */
    private ExtractinatorClientEvents() {
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(ModRegistry.EXTRACTINATOR_BLOCK_ENTITY.get(), ExtractinatorRenderer::new);
        event.registerBlockEntityRenderer(ModRegistry.ADVANCED_BLOCK_ENTITY.get(), AdvancedExtractinatorRenderer::new);
        event.registerBlockEntityRenderer(ModRegistry.SHOWCASE_BLOCK_ENTITY.get(), ShowcaseRenderer::new);
    }

    /**
     * Registers every part model both renderers expose, so they are loaded and baked even though
     * no block state or item model points at them.
     */
    @SubscribeEvent
    public static void registerModels(ModelEvent.RegisterAdditional event) {
        for (ModelResourceLocation model : ExtractinatorRenderer.allModels()) {
            event.register(model);
        }
        for (ModelResourceLocation model : ShowcaseRenderer.allModels()) {
            event.register(model);
        }
    }

    @SubscribeEvent
    public static void registerMenuScreens(RegisterMenuScreensEvent event) {
        event.register(ModRegistry.ADVANCED_MENU.get(), AdvancedExtractinatorScreen::new);
        event.register(ModRegistry.FILTER_MENU.get(), FilterScreen::new);
    }

    @SubscribeEvent
    public static void registerClientExtensions(RegisterClientExtensionsEvent event) {
        // Only the classic item leaves out the coil, in line with the advanced renderer, which
        // draws a coil for both advanced kinds.
        event.registerItem(itemRenderer(ExtractinatorRenderer.CLASSIC, false), ModRegistry.EXTRACTINATOR_ITEM.get());
        event.registerItem(itemRenderer(ExtractinatorRenderer.ELECTRIC, true), ModRegistry.ELECTRIC_EXTRACTINATOR_ITEM.get());
        event.registerItem(itemRenderer(ExtractinatorRenderer.INDUSTRIAL, true), ModRegistry.INDUSTRIAL_EXTRACTINATOR_ITEM.get());
        // One renderer per showcase theme, created once and returned by every getCustomRenderer
        // call for that theme's item.
        for (ShowcaseTheme theme : ShowcaseTheme.values()) {
            ShowcaseRenderer.ShowcaseItemRenderer renderer = new ShowcaseRenderer.ShowcaseItemRenderer(theme);
            event.registerItem(new IClientItemExtensions() {
                @Override
                public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                    return renderer;
                }
            }, ModRegistry.SHOWCASE_ITEMS.get(theme).get());
        }
    }

    /**
     * The renderer is built once when the extension is created, so each registered item reuses a
     * single instance instead of getting a new one per lookup.
     */
    private static IClientItemExtensions itemRenderer(ExtractinatorRenderer.PartModels models, boolean withCoil) {
        return new IClientItemExtensions() {
            private final ExtractinatorRenderer.ExtractinatorItemRenderer renderer =
                new ExtractinatorRenderer.ExtractinatorItemRenderer(models, withCoil);

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return renderer;
            }
        };
    }
}
