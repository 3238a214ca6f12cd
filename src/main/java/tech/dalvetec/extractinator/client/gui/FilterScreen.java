/*
 * Draws the filter menu's background, a clickable mode button whose colour and label follow the
 * menu's current mode, and up to two lines describing that mode. Panels, insets, plates, slot
 * sprites and text colour come from AdvancedExtractinatorScreen. The button constants are shared
 * by drawing and hit testing, so the painted button and the clickable area stay the same. A left
 * click on the button sends FilterMenu.BUTTON_TOGGLE_MODE through the game mode and plays a click
 * sound. The screen itself only reads mode() and smelting() from the menu. Empty ghost slots get
 * an extra two-line tooltip.
 */
package tech.dalvetec.extractinator.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import tech.dalvetec.extractinator.common.machine.FilterMode;
import tech.dalvetec.extractinator.common.menu.FilterMenu;

/**
 * Filter GUI: a mode toggle with a short description, the filter slots, and the
 * player's inventory below.
 */
public final class FilterScreen extends FittedContainerScreen<FilterMenu> {

    /**
     * Button rectangle in pixels relative to leftPos/topPos, used by both drawBg and onFitClicked.
     */
    private static final int BUTTON_X = 12;
    private static final int BUTTON_Y = 48;
    private static final int BUTTON_W = 160;
    private static final int BUTTON_H = 14;

    private static final int PLAYER_INSET_Y = 92;
    private static final int PLAYER_INSET_H = 86;
    private static final int INVENTORY_PLATE_Y = 84;

    public FilterScreen(FilterMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // Uses the menu's size constants, so this layout and the slot positions set by the menu
        // agree.
        this.imageWidth = FilterMenu.IMAGE_WIDTH;
        this.imageHeight = FilterMenu.IMAGE_HEIGHT;
    }

    @Override
    protected void drawBg(net.minecraft.client.gui.GuiGraphics g, float pt, int mx, int my) {
        // Blending is enabled so translucent pixels in the sprites mix with what lies beneath.
        com.mojang.blaze3d.systems.RenderSystem.enableBlend();
        com.mojang.blaze3d.systems.RenderSystem.defaultBlendFunc();
        int x = leftPos, y = topPos;
        AdvancedExtractinatorScreen.panel(g, x, y, imageWidth, imageHeight);

        AdvancedExtractinatorScreen.inset(g, x + 8, y + 20, 168, 26);
        AdvancedExtractinatorScreen.inset(g, x + 8, y + PLAYER_INSET_Y, 168, PLAYER_INSET_H);

        for (net.minecraft.world.inventory.Slot s : menu.slots) {
            // Slot sprites are 18x18 and start one pixel up and left of the 16x16 item position,
            // framing it.
            AdvancedExtractinatorScreen.spr(g, x + s.x - 1, y + s.y - 1, AdvancedExtractinatorScreen.SLOT, 18, 18);
        }

        // The title plate is the title width plus 14 px of padding, but never narrower than 40 px.
        AdvancedExtractinatorScreen.plate(g, x + 8, y + 3, Math.max(40, font.width(title) + 14));
        AdvancedExtractinatorScreen.plate(g, x + 8, y + INVENTORY_PLATE_Y, font.width(playerInventoryTitle) + 14);

        boolean keep = menu.mode() == FilterMode.KEEP_LISTED;
        boolean hov = AdvancedExtractinatorScreen.in(mx, my, x + BUTTON_X, y + BUTTON_Y, BUTTON_W, BUTTON_H);
        int base = keep ? 0xFF3F9E4F : 0xFFD0592F;
        // A one-pixel border around the button, which turns white while the mouse is over it.
        g.fill(x + BUTTON_X - 1, y + BUTTON_Y - 1, x + BUTTON_X + BUTTON_W + 1, y + BUTTON_Y + BUTTON_H + 1,
                hov ? 0xFFFFFFFF : 0xFF14100D);
        // A vertical gradient from the base colour scaled by 1.25 at the top to scaled by 0.75 at
        // the bottom.
        g.fillGradient(x + BUTTON_X, y + BUTTON_Y, x + BUTTON_X + BUTTON_W, y + BUTTON_Y + BUTTON_H,
                brighten(base, 1.25f), brighten(base, 0.75f));
        // When the menu reports smelting, the same keep/destroy states use the smelt translation
        // keys instead of the filter ones.
        String keyPrefix = menu.smelting() ? "gui.extractinator.smelt." : "gui.extractinator.filter.";
        Component lbl = Component.translatable(keyPrefix + (keep ? "keep" : "destroy"));
        // Centred by offsetting half the spare width; e.g. a 60 px label in the 160 px button
        // starts 50 px in.
        g.drawString(font, lbl, x + BUTTON_X + (BUTTON_W - font.width(lbl)) / 2,
                y + BUTTON_Y + 3, 0xFFFFFFFF, true);

        net.minecraft.network.chat.FormattedText desc =
                Component.translatable(keyPrefix + (keep ? "keep" : "destroy") + ".desc");
        // The description is wrapped at 164 px; only the first two lines are drawn, 9 px apart,
        // and any further lines are dropped.
        java.util.List<net.minecraft.util.FormattedCharSequence> lines = font.split(desc, 164);
        for (int i = 0; i < Math.min(2, lines.size()); i++) {
            g.drawString(font, lines.get(i), x + 10, y + 66 + i * 9, 0xFFC8B89A, false);
        }
    }

    /**
     * Scales each RGB channel by k, caps it at 255 and forces alpha opaque. E.g. 0xD0 (208) × 1.25
     * = 260, capped to 255; 0x9E (158) × 0.75 = 118.5, truncated to 118.
     */
    private static int brighten(int argb, float k) {
        int r = Math.min(255, (int) (((argb >> 16) & 0xFF) * k));
        int gr = Math.min(255, (int) (((argb >> 8) & 0xFF) * k));
        int b = Math.min(255, (int) ((argb & 0xFF) * k));
        return 0xFF000000 | (r << 16) | (gr << 8) | b;
    }

    @Override
    protected void renderLabels(net.minecraft.client.gui.GuiGraphics g, int mx, int my) {
        // Label coordinates are relative to the image origin, placing the text inside the plates
        // drawn at x 8.
        g.drawString(font, title, 15, 6, AdvancedExtractinatorScreen.TEXT, true);
        g.drawString(font, playerInventoryTitle, 15, 87, AdvancedExtractinatorScreen.TEXT, true);
    }

    @Override
    protected boolean onFitClicked(double mx, double my, int button) {
        // mx/my arrive already divided by the fit scale, so they compare directly with
        // leftPos/topPos offsets; only the left button toggles.
        if (button == 0 && AdvancedExtractinatorScreen.in(mx, my, leftPos + BUTTON_X, topPos + BUTTON_Y, BUTTON_W, BUTTON_H)) {
            if (minecraft != null && minecraft.gameMode != null) {
                minecraft.gameMode.handleInventoryButtonClick(menu.containerId, FilterMenu.BUTTON_TOGGLE_MODE);
                minecraft.getSoundManager()
                        .play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.0F));
            }
            // The click is consumed even when no game mode is available, so it never falls through
            // to the slots beneath.
            return true;
        }
        return super.onFitClicked(mx, my, button);
    }

    @Override
    protected void renderTooltip(net.minecraft.client.gui.GuiGraphics g, int mx, int my) {
        // The vanilla item tooltip is rendered first.
        super.renderTooltip(g, mx, my);
        // Only the ghost slots (menu index below GHOSTS) get the hint, and only while empty.
        if (hoveredSlot != null && hoveredSlot.index < FilterMenu.GHOSTS && !hoveredSlot.hasItem()) {
            g.renderTooltip(font, java.util.List.of(
                    Component.translatable("gui.extractinator.filter.slot"),
                    Component.translatable("gui.extractinator.filter.slot.hint").withStyle(net.minecraft.ChatFormatting.GRAY)),
                    java.util.Optional.empty(), mx, my);
        }
    }
}
