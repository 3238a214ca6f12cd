/*
 * Draws the advanced extractinator's container screen and handles its extra mouse input. drawBg
 * paints everything from one 256×256 texture atlas through spr and stretch, with panel, inset and
 * plate building framed shapes from those two. It draws the side panel and its tab first, then the
 * main panel, slots, upgrade bay, plates, progress arrow and status bars. Every value shown is
 * read from the menu on each frame. The only state the screen keeps is sidePanelOpen, which a
 * click on the tab flips; it decides whether side rows are drawn, hovered or clickable. Clicks on
 * a row send a button id to the server through the game mode.
 */
package tech.dalvetec.extractinator.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

import tech.dalvetec.extractinator.common.block.AdvancedExtractinatorBlockEntity;
import tech.dalvetec.extractinator.common.item.UpgradeItem;
import tech.dalvetec.extractinator.common.machine.HeatModel;
import tech.dalvetec.extractinator.common.machine.MachineKind;
import tech.dalvetec.extractinator.common.machine.MachineSide;
import tech.dalvetec.extractinator.common.machine.SideMode;
import tech.dalvetec.extractinator.common.machine.UpgradeType;
import tech.dalvetec.extractinator.common.menu.AdvancedExtractinatorMenu;

/**
 * Screen of the advanced extractinator: the machine panel with its status bars,
 * the upgrade bay and the side configuration panel.
 */
public final class AdvancedExtractinatorScreen extends FittedContainerScreen<AdvancedExtractinatorMenu> {

    /**
     * Every blit passes ATLAS as the texture width and height, so all u/v values below are pixel
     * positions in a 256×256 image.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("extractinator", "textures/gui/advanced_extractinator.png");
    private static final int ATLAS = 256;

    // --- atlas regions ------------------------------------------------------
    private static final int[] BRICK = {0, 0, 16, 16};

    /**
     * Frame corners are FRAME×FRAME squares; the top and bottom edges are 1-px-wide columns and
     * the left and right edges are 1-px-tall rows, each stretched along the span.
     */
    private static final int FRAME = 6;
    private static final int[] FRAME_TL = {16, 0}, FRAME_TR = {22, 0}, FRAME_BL = {28, 0}, FRAME_BR = {34, 0};
    private static final int[] FRAME_TOP = {40, 0}, FRAME_BOTTOM = {41, 0}, FRAME_LEFT = {42, 0}, FRAME_RIGHT = {48, 0};

    /**
     * The inset uses the same layout as the frame, with 3-px corners and 1-px strips stretched
     * along each edge.
     */
    private static final int[] INSET_TL = {0, 16}, INSET_TR = {3, 16}, INSET_BL = {6, 16}, INSET_BR = {9, 16};
    private static final int[] INSET_T = {12, 16}, INSET_B = {13, 16}, INSET_L = {14, 16}, INSET_R = {17, 16};

    /**
     * An 18×18 slot background, drawn one pixel up and left of each slot's item position.
     */
    static final int[] SLOT = {0, 24};

    /**
     * The bar's caps are 4 px wide; BAR_M is a 1-px column stretched between them.
     */
    private static final int[] BAR_L = {0, 44}, BAR_M = {4, 44}, BAR_R = {5, 44};

    /**
     * E pieces form the empty arrow and F pieces the filled overlay; each shaft is a 1-px column
     * stretched to length, and each head is ARROW_HEAD px wide.
     */
    private static final int[] ARROW_E_SHAFT = {0, 56}, ARROW_E_HEAD = {2, 56};
    private static final int[] ARROW_F_SHAFT = {12, 56}, ARROW_F_HEAD = {14, 56};

    /**
     * All icons are 12×12 and sit in one row at v = 76; the ICON_ constants are their u offsets.
     */
    private static final int ICON_V = 76;
    private static final int ICON_HEAT = 0, ICON_WATER = 12, ICON_POWER = 24, ICON_FUEL = 36, ICON_COOLANT = 48, ICON_IO = 60;

    /**
     * Plates are 14 px tall, with 5-px end caps and a stretched 1-px middle.
     */
    private static final int[] PLATE_L = {0, 90}, PLATE_M = {5, 90}, PLATE_R = {6, 90};
    private static final int[] TAB = {0, 106}, TAB_ON = {22, 106};

    // --- layout -------------------------------------------------------------
    private static final int ARROW_X = 34, ARROW_Y = 25, ARROW_LEN = 76, ARROW_HEAD = 10, ARROW_H = 16;

    /**
     * ROW_W spans the icon and the bar together: 34 + 76 = 110 = BAR_X + BAR_W. renderTooltip uses
     * it as the hover width of each status row.
     */
    private static final int ROW_X = 34, BAR_X = 48, BAR_W = 62, BAR_H = 10, ROW_W = 76;
    /**
     * Status rows are 13 px apart, which leaves one px between a 12-px icon row and the next.
     */
    private static final int ROW_HEAT = 42, ROW_WATER = 55, ROW_POWER = 68, ROW_COOLANT = 81;
    /** Stored charge that reads as a full coolant bar. */
    private static final int MAX_COOLANT_CHARGE = 250;

    /**
     * Both insets start at x + 28 and are 168 px wide; only their y and height differ.
     */
    private static final int OUTPUT_INSET_Y = 108, OUTPUT_INSET_H = 60;
    private static final int PLAYER_INSET_Y = 180, PLAYER_INSET_H = 86;
    private static final int INVENTORY_PLATE_Y = 172;
    private static final int TITLE_PLATE_Y = 3;
    /**
     * The tab sits 19 px left of the panel and is 22 px wide. The panel is drawn after the tab, so
     * it hides the tab's right 3 px.
     */
    private static final int TAB_W = 22, TAB_H = 22, TAB_OFFSET_X = -19, TAB_Y = 6;

    /**
     * The side panel starts 105 px left of the machine and is 108 px wide, so it overlaps the main
     * panel by 3 px.
     */
    private static final int SIDE_W = 108, SIDE_H = 150, SIDE_X = -105, SIDE_Y = 28, SIDE_ROW_Y = 10, SIDE_ROW_H = 16;
    private static final int SIDE_BTN_X = 72, SIDE_BTN_W = 28, SIDE_BTN_H = 14;

    /**
     * Opaque ARGB label colour, shared with other screens in this package.
     */
    static final int TEXT = 0xFFF5E2BE;

    /**
     * Only onFitClicked flips this. drawBg and rowAt read it, so closed rows are neither drawn nor
     * clickable.
     */
    private boolean sidePanelOpen = false;

    /**
     * The bus's x, which is also where the arrow ends (ARROW_X + ARROW_LEN = 110).
     */
    private static final int BUS_X = 110;
    private static final int COPPER = 0xFFD2824A;
    private static final int COPPER_DARK = 0xFF8C502A;

    /**
     * The size comes from the menu's constants so the drawn layout lines up with the slot
     * positions the menu defines.
     */
    public AdvancedExtractinatorScreen(AdvancedExtractinatorMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = AdvancedExtractinatorMenu.IMAGE_WIDTH;
        this.imageHeight = AdvancedExtractinatorMenu.IMAGE_HEIGHT;
    }

    /** Room left of the machine for the side panel. */
    @Override
    protected int sideRoom() {
        // Reports 105 px, the side panel's distance from leftPos, as space needed left of the
        // machine.
        return -SIDE_X;
    }

    // --- 9-slice primitives --------------------------------------------------

    static void spr(GuiGraphics g, int x, int y, int u, int v, int w, int h) {
        // Draws a w×h region of the atlas at 1:1 scale.
        g.blit(TEXTURE, x, y, u, v, w, h, ATLAS, ATLAS);
    }

    static void spr(GuiGraphics g, int x, int y, int[] uv, int w, int h) {
        spr(g, x, y, uv[0], uv[1], w, h);
    }

    /** Stretches a 1-px-wide (or 1-px-tall) strip across a span. */
    static void stretch(GuiGraphics g, int x, int y, int w, int h, int[] uv, int uw, int vh) {
        // Zero or negative spans draw nothing. For example, a panel narrower than 12 px gives w −
        // 12 ≤ 0 for its edge strips.
        if (w <= 0 || h <= 0) {
            return;
        }
        // This blit overload scales the uw×vh source region to w×h, which is what stretches a 1-px
        // strip across the span.
        g.blit(TEXTURE, x, y, w, h, uv[0], uv[1], uw, vh, ATLAS, ATLAS);
    }

    private static void tile(GuiGraphics g, int x, int y, int w, int h) {
        // Walks the area in 16-px tiles and clips the last column and row. For w = 170, tiles
        // start at 0…160 and the last one is 10 px wide.
        for (int yy = 0; yy < h; yy += 16) {
            for (int xx = 0; xx < w; xx += 16) {
                spr(g, x + xx, y + yy, BRICK[0], BRICK[1], Math.min(16, w - xx), Math.min(16, h - yy));
            }
        }
    }

    /** Brick-tiled panel with a 9-slice frame. */
    static void panel(GuiGraphics g, int x, int y, int w, int h) {
        // The brick starts 3 px in so it fills under the 6-px frame. Corners are drawn last so
        // they cover the ends of the stretched edges.
        tile(g, x + 3, y + 3, w - 6, h - 6);
        stretch(g, x + FRAME, y, w - FRAME * 2, FRAME, FRAME_TOP, 1, FRAME);
        stretch(g, x + FRAME, y + h - FRAME, w - FRAME * 2, FRAME, FRAME_BOTTOM, 1, FRAME);
        stretch(g, x, y + FRAME, FRAME, h - FRAME * 2, FRAME_LEFT, FRAME, 1);
        stretch(g, x + w - FRAME, y + FRAME, FRAME, h - FRAME * 2, FRAME_RIGHT, FRAME, 1);
        spr(g, x, y, FRAME_TL, FRAME, FRAME);
        spr(g, x + w - FRAME, y, FRAME_TR, FRAME, FRAME);
        spr(g, x, y + h - FRAME, FRAME_BL, FRAME, FRAME);
        spr(g, x + w - FRAME, y + h - FRAME, FRAME_BR, FRAME, FRAME);
    }

    /** Recessed area: a dark fill inside a 3-px frame. */
    static void inset(GuiGraphics g, int x, int y, int w, int h) {
        // Fills first, then edges, then corners, so each later piece overdraws the one before.
        g.fill(x + 3, y + 3, x + w - 3, y + h - 3, 0xFF1E1A18);
        stretch(g, x + 3, y, w - 6, 3, INSET_T, 1, 3);
        stretch(g, x + 3, y + h - 3, w - 6, 3, INSET_B, 1, 3);
        stretch(g, x, y + 3, 3, h - 6, INSET_L, 3, 1);
        stretch(g, x + w - 3, y + 3, 3, h - 6, INSET_R, 3, 1);
        spr(g, x, y, INSET_TL, 3, 3);
        spr(g, x + w - 3, y, INSET_TR, 3, 3);
        spr(g, x, y + h - 3, INSET_BL, 3, 3);
        spr(g, x + w - 3, y + h - 3, INSET_BR, 3, 3);
    }

    /**
     * Callers need w ≥ 10; below that the middle is skipped and the caps overlap.
     */
    static void plate(GuiGraphics g, int x, int y, int w) {
        spr(g, x, y, PLATE_L, 5, 14);
        stretch(g, x + 5, y, w - 10, 14, PLATE_M, 1, 14);
        spr(g, x + w - 5, y, PLATE_R, 5, 14);
    }

    private static void icon(GuiGraphics g, int x, int y, int u) {
        spr(g, x, y, u, ICON_V, 12, 12);
    }

    /**
     * The fill is w − 6 px wide, inside the 3-px cap borders, and runs from y + 2 to y + 8. Its
     * top row gets a translucent white highlight.
     */
    private static void bar(GuiGraphics g, int x, int y, int w, double fraction, int top, int bottom) {
        spr(g, x, y, BAR_L, 4, BAR_H);
        stretch(g, x + 4, y, w - 8, BAR_H, BAR_M, 1, BAR_H);
        spr(g, x + w - 4, y, BAR_R, 4, BAR_H);
        int inner = w - 6;
        // Clamps the fraction to 0–1 so overfull or negative readings stay inside the bar. With
        // BAR_W = 62 the inner width is 56, so a fraction of 0.5 fills 28 px.
        int filled = (int) Math.round(inner * Math.max(0.0, Math.min(1.0, fraction)));
        if (filled > 0) {
            g.fillGradient(x + 3, y + 2, x + 3 + filled, y + BAR_H - 2, top, bottom);
            g.fill(x + 3, y + 2, x + 3 + filled, y + 3, 0x55FFFFFF);
        }
    }

    @Override
    protected void drawBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // Blending must be on for the translucent highlights and the 0.35-alpha ghost icons to
        // blend rather than overwrite.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        int x = this.leftPos;
        int y = this.topPos;

        // The side panel and tab come before the main panel so the main panel covers the strip
        // where they overlap it.
        if (this.sidePanelOpen) {
            renderSidePanel(g, x + SIDE_X, y + SIDE_Y, mouseX, mouseY);
        }
        int tabX = x + TAB_OFFSET_X;
        int tabY = y + TAB_Y;
        spr(g, tabX, tabY, this.sidePanelOpen ? TAB_ON : TAB, TAB_W, TAB_H);
        icon(g, tabX + 5, tabY + 5, ICON_IO);

        panel(g, x, y, this.imageWidth, this.imageHeight);

        inset(g, x + 28, y + OUTPUT_INSET_Y, 168, OUTPUT_INSET_H);
        inset(g, x + 28, y + PLAYER_INSET_Y, 168, PLAYER_INSET_H);

        // Inactive slots get no background. Empty rule slots also get a ghost hint.
        for (Slot slot : this.menu.slots) {
            if (!slot.isActive()) {
                continue;
            }
            spr(g, x + slot.x - 1, y + slot.y - 1, SLOT, 18, 18);
            if (slot instanceof AdvancedExtractinatorMenu.RuleSlot && !slot.hasItem()) {
                drawGhost(g, slot, x, y);
            }
        }

        renderUpgradeBay(g, x, y, partialTick);

        // The title plate is at least 40 px wide, with 14 px more than the text. renderLabels puts
        // the text at x 15, 7 px inside the plate's x 8.
        plate(g, x + 8, y + TITLE_PLATE_Y, Math.max(40, this.font.width(this.title) + 14));
        plate(g, x + 28, y + INVENTORY_PLATE_Y, this.font.width(this.playerInventoryTitle) + 14);

        AdvancedExtractinatorBlockEntity.Status status = this.menu.status();
        // The shaft is 66 px and the head takes the last 10.
        int shaft = ARROW_LEN - ARROW_HEAD;
        stretch(g, x + ARROW_X, y + ARROW_Y, shaft, ARROW_H, ARROW_E_SHAFT, 1, ARROW_H);
        spr(g, x + ARROW_X + shaft, y + ARROW_Y, ARROW_E_HEAD, ARROW_HEAD, ARROW_H);
        // Multiplying before dividing keeps precision in integer maths. Permille 500 gives 76 ×
        // 500 / 1000 = 38 px, and the min caps readings above 1000.
        int progress = Math.min(ARROW_LEN, ARROW_LEN * this.menu.progressPermille() / 1000);
        if (progress > 0) {
            int tint = statusColor(status);
            // Tints the following blits with the status colour's RGB channels at full alpha. The
            // reset after drawing keeps later sprites untinted.
            g.setColor(((tint >> 16) & 0xFF) / 255.0F, ((tint >> 8) & 0xFF) / 255.0F, (tint & 0xFF) / 255.0F, 1.0F);
            stretch(g, x + ARROW_X, y + ARROW_Y, Math.min(progress, shaft), ARROW_H, ARROW_F_SHAFT, 1, ARROW_H);
            // The head is revealed only partly, progress − shaft px wide. Progress 71 shows 5 of
            // its 10 px.
            if (progress > shaft) {
                spr(g, x + ARROW_X + shaft, y + ARROW_Y, ARROW_F_HEAD[0], ARROW_F_HEAD[1], progress - shaft, ARROW_H);
            }
            g.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        }

        int heat = this.menu.heat();
        // The bar turns red at HeatModel.RED heat or whenever the machine reports locked.
        boolean hot = heat >= HeatModel.RED || this.menu.locked();
        icon(g, x + ROW_X, y + ROW_HEAT - 1, ICON_HEAT);
        bar(g, x + BAR_X, y + ROW_HEAT, BAR_W, (double) heat / HeatModel.MAX, hot ? 0xFFFF6E5A : 0xFFFFB040, hot ? 0xFFAA0A0A : 0xFFDE4016);

        icon(g, x + ROW_X, y + ROW_WATER - 1, ICON_WATER);
        bar(g, x + BAR_X, y + ROW_WATER, BAR_W, (double) this.menu.waterMb() / AdvancedExtractinatorBlockEntity.TANK_CAPACITY, 0xFF78BEFF, 0xFF2864D2);

        // Electric machines show stored energy; fuelled ones show burn time. max(1, …) avoids
        // dividing by zero when the capacity reads 0.
        if (this.menu.kind() == MachineKind.ELECTRIC) {
            icon(g, x + ROW_X, y + ROW_POWER - 1, ICON_POWER);
            bar(g, x + BAR_X, y + ROW_POWER, BAR_W, (double) this.menu.energy() / Math.max(1, this.menu.energyCapacity()), 0xFFFFEC6E, 0xFFD6A014);
        } else {
            icon(g, x + ROW_X, y + ROW_POWER - 1, ICON_FUEL);
            bar(g, x + BAR_X, y + ROW_POWER, BAR_W, this.menu.burnPermille() / 1000.0, 0xFFFFBE50, 0xFFD6500A);
        }

        // The coolant row exists only with the ICE upgrade. The charge is scaled against 250 and
        // clamped to a full bar.
        if (this.menu.hasUpgrade(UpgradeType.ICE)) {
            icon(g, x + ROW_X, y + ROW_COOLANT - 1, ICON_COOLANT);
            bar(g, x + BAR_X, y + ROW_COOLANT, BAR_W, Math.min(1.0, this.menu.iceCharge() / (double) MAX_COOLANT_CHARGE), 0xFFDCF6FF, 0xFF78C8E8);
        }

    }

    /**
     * Interpolates each RGB channel linearly and forces full alpha, ignoring the inputs' alpha. t
     * = 0 gives a and t = 1 gives b; mix(black, white, 0.5) truncates 127.5 to 127 per channel.
     */
    private static int mix(int a, int b, float t) {
        int r = (int) (((a >> 16) & 0xFF) * (1 - t) + ((b >> 16) & 0xFF) * t);
        int gr = (int) (((a >> 8) & 0xFF) * (1 - t) + ((b >> 8) & 0xFF) * t);
        int bl = (int) ((a & 0xFF) * (1 - t) + (b & 0xFF) * t);
        return 0xFF000000 | (r << 16) | (gr << 8) | bl;
    }

    /**
     * Grey cards get a fixed colour. Types with a single level are coloured as level 3, and levels
     * outside 1–4 fall to the red default.
     */
    private static int tierColor(UpgradeItem item) {
        var type = item.type();
        if (type.isGreyCard()) {
            return 0xFFB0B4C4;
        }
        int level = type.maxLevel() > 1 ? item.level() : 3;
        return switch (level) {
            case 1 -> 0xFFCDCDD4;
            case 2 -> 0xFFFAD246;
            case 3 -> 0xFF50EBE1;
            case 4 -> 0xFFAF78FF;
            default -> 0xFFFF5448;
        };
    }

    /**
     * Halfway toward white; dark is halfway toward black.
     */
    private static int light(int base) {
        return mix(base, 0xFFFFFFFF, 0.5f);
    }

    private static int dark(int base) {
        return mix(base, 0xFF000000, 0.5f);
    }

    /** Horizontal cable: highlight, base and shadow rows, with a highlight dot every 8 px. */
    private static void cableH(GuiGraphics g, int x0, int x1, int y, int base) {
        if (x1 <= x0) {
            return;
        }
        // The cable is three 1-px rows: 30 % toward white, the base, then half-dark. The twist
        // dots start 2 px in and repeat every 8 px.
        g.fill(x0, y, x1, y + 1, mix(base, 0xFFFFFFFF, 0.30f));
        g.fill(x0, y + 1, x1, y + 2, base);
        g.fill(x0, y + 2, x1, y + 3, dark(base));
        for (int x = x0 + 2; x < x1; x += 8) {
            g.fill(x, y, x + 1, y + 1, mix(base, 0xFFFFFFFF, 0.75f)); // twist highlight
        }
    }

    /**
     * The vertical twin of cableH, built from columns instead of rows; its dots start 1 px down.
     */
    private static void cableV(GuiGraphics g, int x, int y0, int y1, int base) {
        if (y1 <= y0) {
            return;
        }
        g.fill(x, y0, x + 1, y1, mix(base, 0xFFFFFFFF, 0.30f));
        g.fill(x + 1, y0, x + 2, y1, base);
        g.fill(x + 2, y0, x + 3, y1, dark(base));
        for (int y = y0 + 1; y < y1; y += 8) {
            g.fill(x, y, x + 1, y + 1, mix(base, 0xFFFFFFFF, 0.75f));
        }
    }

    /** The bare copper end, where the wire meets its upgrade. */
    private static void copperTip(GuiGraphics g, int x, int y) {
        // Three px wide, matching the 3-px cable it caps.
        g.fill(x, y, x + 1, y + 1, COPPER);
        g.fill(x + 1, y, x + 2, y + 1, COPPER_DARK);
        g.fill(x + 2, y, x + 3, y + 1, COPPER);
    }

    /**
     * A ribbed pipe, 4 px thick: lit top, body and shadow, with a darker groove
     * every third column.
     */
    private static void pipeH(GuiGraphics g, int x0, int x1, int y, int ridge) {
        // The valley keeps 30 % of the ridge's brightness. Every third column from x0 (offsets 2,
        // 5, 8, …) is a groove.
        int valley = mix(ridge, 0xFF000000, 0.7f);
        for (int x = x0; x < x1; x++) {
            boolean groove = (x - x0) % 3 == 2;
            int c = groove ? valley : ridge;
            // Row 0 is the lit top: the lightened ridge, or the valley lifted 12 % on grooves.
            // Rows 1–2 are the body and row 3 is the shadow, making the pipe 4 px thick.
            g.fill(x, y, x + 1, y + 1, groove ? mix(valley, 0xFFFFFFFF, 0.12f) : light(c));
            g.fill(x, y + 1, x + 1, y + 3, c);
            g.fill(x, y + 3, x + 1, y + 4, dark(c));
        }
    }

    /**
     * The vertical twin of pipeH, built from columns instead of rows.
     */
    private static void pipeV(GuiGraphics g, int x, int y0, int y1, int ridge) {
        int valley = mix(ridge, 0xFF000000, 0.7f);
        for (int y = y0; y < y1; y++) {
            boolean groove = (y - y0) % 3 == 2;
            int c = groove ? valley : ridge;
            g.fill(x, y, x + 1, y + 1, groove ? mix(valley, 0xFFFFFFFF, 0.12f) : light(c));
            g.fill(x + 1, y, x + 3, y + 1, c);
            g.fill(x + 3, y, x + 4, y + 1, dark(c));
        }
    }

    /** A pipe flange: a dark edge with a lighter inner line. */
    private static void lipV(GuiGraphics g, int x, int y, int span) {
        // The light inner line is inset 1 px from both ends of the dark edge.
        g.fill(x, y, x + 1, y + span, 0xFF14100D);
        g.fill(x + 1, y + 1, x + 2, y + span - 1, 0xFF9A9FB0);
    }

    private static void lipH(GuiGraphics g, int x, int y, int span) {
        g.fill(x, y, x + span, y + 1, 0xFF14100D);
        g.fill(x + 1, y + 1, x + span - 1, y + 2, 0xFF9A9FB0);
    }

    /**
     * Animation time is game ticks plus partialTick, so motion is smooth between ticks. Without a
     * level it is partialTick alone, so the pulse and spark barely move.
     */
    private void renderUpgradeBay(GuiGraphics g, int x, int y, float partialTick) {
        boolean electric = this.menu.kind() == MachineKind.ELECTRIC;
        int count = this.menu.upgradeSlots();
        float time = (this.minecraft != null && this.minecraft.level != null
                ? this.minecraft.level.getGameTime() : 0L) + partialTick;

        // Electric machines use 3-px cables with lanes 3 px apart; fuelled ones use 4-px pipes 4
        // px apart.
        int thick = electric ? 3 : 4;
        int pitch = electric ? 3 : 4;
        int offBase = electric ? 0xFF3C414E : 0xFF2C3244;

        // Per-upgrade state, read once. Upgrade slots start at menu slot 3.
        int[] glow = new int[count];
        // A lane counts as on only when its slot holds an UpgradeItem. The on/off arrays are
        // filled once here and reused by the bus and lane passes.
        boolean[] on = new boolean[count];
        int[] tierColors = new int[count];
        for (int i = 0; i < count; i++) {
            var slot = this.menu.getSlot(AdvancedExtractinatorBlockEntity.SLOT_UPGRADE_START + i);
            on[i] = slot.hasItem() && slot.getItem().getItem() instanceof UpgradeItem;
            if (on[i]) {
                tierColors[i] = tierColor((UpgradeItem) slot.getItem().getItem());
                if (electric) {
                    glow[i] = tierColors[i];
                } else {
                    // Fuelled machines pulse each installed lane between two warm colours.
                    float pulse = 0.5f + 0.5f * (float) Math.sin(time * 0.12f + i * 1.9f);
                    glow[i] = mix(0xFFE8560C, 0xFFFFD43A, pulse * pulse);
                }
            }
        }

        // The bus runs down to the bottom of the last upgrade's lane.
        int lastLaneY = 0;
        boolean anyOn = false;
        for (int i = 0; i < count; i++) {
            var slot = this.menu.getSlot(AdvancedExtractinatorBlockEntity.SLOT_UPGRADE_START + i);
            // Overwritten each pass, so after the loop it holds the bottom of the last slot's
            // lane: slot.y + 21 + column × pitch + thickness.
            lastLaneY = y + slot.y + 21 + i % AdvancedExtractinatorMenu.UPGRADE_COLUMNS * pitch + thick;
            anyOn = anyOn || on[i];
        }

        int busW = electric ? 3 : 4;
        // The 4-px pipe is shifted 1 px left of the 3-px cable's position.
        int busX = x + (electric ? BUS_X : BUS_X - 1);
        // The bus starts at the arrow's vertical middle: 25 + 8 − 1 = 32 px below topPos.
        int busTop = y + ARROW_Y + ARROW_H / 2 - 1;
        // The electric bus is a dark core with a light left edge, a dark right edge and a light
        // cap across the top.
        if (electric) {
            g.fill(busX, busTop, busX + busW, lastLaneY, 0xFF23262E);
            g.fill(busX, busTop, busX + 1, lastLaneY, 0xFF565B6A);
            g.fill(busX + busW - 1, busTop, busX + busW, lastLaneY, 0xFF14161C);
            g.fill(busX - 1, busTop - 1, busX + busW, busTop + 1, 0xFF565B6A);
        } else {
            // The fuelled bus pipe warms toward orange once any upgrade is installed.
            pipeV(g, busX, busTop, lastLaneY, anyOn ? mix(offBase, 0xFFFF8A1E, 0.55f) : offBase);
            lipH(g, busX, busTop - 1, busW);
        }

        for (int i = 0; i < count; i++) {
            var slot = this.menu.getSlot(AdvancedExtractinatorBlockEntity.SLOT_UPGRADE_START + i);
            int col = i % AdvancedExtractinatorMenu.UPGRADE_COLUMNS;
            int sx = x + slot.x;
            int sy = y + slot.y;
            // 0 for empty slots; drawLatch reads the LED colour only when closed, so that 0 is
            // never drawn.
            int edge = on[i] ? tierColors[i] : 0;

            // Backplate under the slot with a row of teeth; installed upgrades light its top edge.
            g.fill(sx - 1, sy + 17, sx + 17, sy + 20, 0xFF14100D);
            for (int k = 0; k < 6; k++) {
                g.fill(sx + k * 3, sy + 18, sx + k * 3 + 2, sy + 20, on[i] ? 0xFFF2C84A : 0xFF9A7A28);
            }
            if (on[i]) {
                g.fill(sx - 1, sy + 17, sx + 17, sy + 18, electric ? edge : glow[i]);
            }

            // A latch left of every slot, plus one right of each row's last slot.
            drawLatch(g, sx - 3, sy + 2, on[i], edge);
            // The extra latch goes after the last column or the final slot, so a partly filled
            // last row is also closed on the right.
            if (col == AdvancedExtractinatorMenu.UPGRADE_COLUMNS - 1 || i == count - 1) {
                drawLatch(g, sx + 17, sy + 2, on[i], edge);
            }

            // Each slot gets its own lane from the bus, offset by its column.
            int laneY = sy + 21 + col * pitch;
            // The stub starts 7 px into the 16-px slot, so a 3-px cable covers columns 7–9, around
            // the centre.
            int stubX = sx + 7;
            int from = busX + busW;
            if (electric) {
                int base = on[i] ? tierColors[i] : offBase;
                // The horizontal run reaches stubX + 3 to meet the vertical stub, and the stub
                // runs from sy + 21 down to the lane's bottom.
                cableH(g, from, stubX + 3, laneY, base);
                cableV(g, stubX, sy + 21, laneY + 3, base);
                // The junction on the bus takes 25 % of the lane's colour, with a light dot on its
                // middle row.
                g.fill(busX, laneY, busX + busW, laneY + 3, mix(0xFF23262E, base, 0.25f));
                g.fill(busX, laneY + 1, busX + 1, laneY + 2, 0xFF8C92A2);

                // The tip sits on row sy + 20, just above where the vertical cable starts.
                copperTip(g, stubX, sy + 20);

                // An installed upgrade gets a spark walking along its cable.
                if (on[i]) {
                    // The spark path is the horizontal run plus the climb from the lane up to sy +
                    // 20. max(1, …) guards the modulo. For example, horizontal 20 and climb 4 give
                    // length 24; step 22 puts the spark on the stub 2 px above laneY.
                    int horizontal = stubX - from;
                    int length = horizontal + (laneY - sy - 20);
                    int step = (int) ((time * 0.8f + i * 9) % Math.max(1, length));
                    int sparkX = from + step;
                    int sparkY = laneY;
                    if (step > horizontal) {
                        sparkX = stubX;
                        sparkY = laneY - (step - horizontal);
                    }
                    g.fill(sparkX, sparkY, sparkX + 1, sparkY + 1, 0xFFFFFFFF);
                }
            } else {
                int ridge = on[i] ? glow[i] : offBase;
                // Pipes reach one px further than cables because they are 4 px thick. Flanges mark
                // the bus junction and the slot end.
                pipeH(g, from, stubX + 4, laneY, ridge);
                pipeV(g, stubX, sy + 21, laneY + 4, ridge);
                lipV(g, from, laneY - 1, 6);
                lipH(g, stubX - 1, sy + 20, 6);
            }
        }
    }

    /** An upgrade-bay latch; a closed latch shows an LED in the given colour on top. */
    private static void drawLatch(GuiGraphics g, int x, int y, boolean closed, int led) {
        // A 2×12 latch. A closed latch shows lighter metal plus a 2×2 LED in the given colour at
        // its top.
        g.fill(x, y, x + 2, y + 12, 0xFF14100D);
        g.fill(x, y + 1, x + 1, y + 11, closed ? 0xFFC0C6D4 : 0xFF858A98);
        g.fill(x + 1, y + 1, x + 2, y + 11, closed ? 0xFF7C8294 : 0xFF565B68);
        if (closed) {
            g.fill(x, y, x + 2, y + 2, led);
        }
    }

    /**
     * Ghost icons drawn under the empty rule slots.
     */
    private void drawGhost(GuiGraphics g, Slot slot, int x, int y) {
        // Branches on the container slot index. Fuel and coolant get faded icons, input gets "[]",
        // the upgrade range gets "+", and any other slot gets nothing.
        int index = slot.getContainerSlot();
        int u;
        if (index == AdvancedExtractinatorBlockEntity.SLOT_FUEL) {
            u = ICON_FUEL;
        } else if (index == AdvancedExtractinatorBlockEntity.SLOT_COOLANT) {
            u = ICON_COOLANT;
        } else if (index == AdvancedExtractinatorBlockEntity.SLOT_INPUT) {
            String glyph = "[]";
            // The text is centred over the 16-px item area: slot.x + 8 minus half the text width.
            g.drawString(this.font, glyph, x + slot.x + 8 - this.font.width(glyph) / 2, y + slot.y + 4, 0xFF5E5850, false);
            return;
        } else if (index >= AdvancedExtractinatorBlockEntity.SLOT_UPGRADE_START
                && index < AdvancedExtractinatorBlockEntity.SLOT_OUTPUT_START) {
            String glyph = "+";
            g.drawString(this.font, glyph, x + slot.x + 8 - this.font.width(glyph) / 2, y + slot.y + 4, 0xFF5E5850, false);
            return;
        } else {
            return;
        }
        // Draws the icon at 35 % alpha, then resets the colour so later draws are opaque.
        g.setColor(1.0F, 1.0F, 1.0F, 0.35F);
        icon(g, x + slot.x + 2, y + slot.y + 2, u);
        g.setColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Returns RGB only; drawBg splits it into channels for setColor. Other statuses map to white,
     * which leaves the arrow untinted.
     */
    private static int statusColor(AdvancedExtractinatorBlockEntity.Status status) {
        return switch (status) {
            case WORKING -> 0x55FF55;
            case OVERHEATED -> 0xFF4A3C;
            case NO_FUEL, NO_ENERGY -> 0xFFB030;
            case PAUSED -> 0xA070FF;
            default -> 0xFFFFFF;
        };
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // Positions match the plates in drawBg: 7 px inside the title plate at x 8, and 7 px right
        // of and 3 px below the inventory plate at (28, 172).
        g.drawString(this.font, this.title, 15, 6, TEXT, true);
        g.drawString(this.font, this.playerInventoryTitle, 35, 175, TEXT, true);
    }

    // --- side panel ----------------------------------------------------------

    private static final int ROWS = AdvancedExtractinatorMenu.ROW_COMPARATOR + 1;

    /**
     * Side rows come first; the redstone and comparator rows sit a few pixels
     * lower as their own group.
     */
    private int rowY(int row) {
        // Rows are 16 px apart with 14-px buttons, leaving a 2-px gap. Row 0 sits at topPos + 28 +
        // 10 = topPos + 38.
        return this.topPos + SIDE_Y + SIDE_ROW_Y + row * SIDE_ROW_H
                + (row >= MachineSide.COUNT ? 4 : 0);
    }

    private Component rowLabel(int row) {
        if (row < MachineSide.COUNT) {
            return Component.translatable("gui.extractinator.side." + MachineSide.values()[row].id());
        }
        // Past the side rows, only ROW_REDSTONE gets the redstone label; any other row reads as
        // the comparator.
        return Component.translatable(row == AdvancedExtractinatorMenu.ROW_REDSTONE
                ? "gui.extractinator.redstone" : "gui.extractinator.comparator");
    }

    private String rowModeKey(int row) {
        if (row < MachineSide.COUNT) {
            // Locale.ROOT keeps the lowercased enum name the same under every default locale, so
            // the translation key always matches.
            return "gui.extractinator.mode." + this.menu.sideMode(MachineSide.values()[row]).name().toLowerCase(Locale.ROOT);
        }
        if (row == AdvancedExtractinatorMenu.ROW_REDSTONE) {
            return "gui.extractinator.redstone." + this.menu.redstoneMode().name().toLowerCase(Locale.ROOT);
        }
        return "gui.extractinator.comparator." + this.menu.comparatorMode().name().toLowerCase(Locale.ROOT);
    }

    private int rowColor(int row) {
        if (row < MachineSide.COUNT) {
            return modeColor(this.menu.sideMode(MachineSide.values()[row]));
        }
        if (row == AdvancedExtractinatorMenu.ROW_REDSTONE) {
            return switch (this.menu.redstoneMode()) {
                case IGNORE -> 0xFF5A5A5A;
                case REQUIRE_SIGNAL -> 0xFFC03030;
                case REQUIRE_NO_SIGNAL -> 0xFF7A2A8A;
            };
        }
        return switch (this.menu.comparatorMode()) {
            case HEAT -> 0xFFD0592F;
            case POWER -> 0xFFC9A020;
            case PROGRESS -> 0xFF3F9E4F;
        };
    }

    /**
     * Each row draws its label squeezed to 60 px and a 28×14 mode button at px + 72. The button
     * has a 1-px border that turns white on hover, a gradient from 125 % to 75 % of the row
     * colour, and the centred ".short" mode text.
     */
    private void renderSidePanel(GuiGraphics g, int px, int py, int mouseX, int mouseY) {
        panel(g, px, py, SIDE_W, SIDE_H);
        for (int row = 0; row < ROWS; row++) {
            int rowY = rowY(row);
            drawFitted(g, rowLabel(row), px + 9, rowY + 3, 60, TEXT);

            int bx = px + SIDE_BTN_X;
            // The same rectangle rowAt tests, so the highlight matches what a click would hit.
            boolean hover = in(mouseX, mouseY, bx, rowY, SIDE_BTN_W, SIDE_BTN_H);
            int base = rowColor(row);
            g.fill(bx - 1, rowY - 1, bx + SIDE_BTN_W + 1, rowY + SIDE_BTN_H + 1, hover ? 0xFFFFFFFF : 0xFF14100D);
            g.fillGradient(bx, rowY, bx + SIDE_BTN_W, rowY + SIDE_BTN_H, brighten(base, 1.25f), brighten(base, 0.75f));
            Component label = Component.translatable(rowModeKey(row) + ".short");
            g.drawString(this.font, label, bx + (SIDE_BTN_W - this.font.width(label)) / 2, rowY + 3, 0xFFFFFFFF, true);
        }
    }

    /** Draws text, scaled down to fit maxWidth when it is wider. */
    private void drawFitted(GuiGraphics g, Component text, int x, int y, int maxWidth, int color) {
        int w = this.font.width(text);
        if (w <= maxWidth) {
            g.drawString(this.font, text, x, y, color, true);
            return;
        }
        // Scales the text to exactly maxWidth and moves it down (1 − k) × 4 px to keep it near the
        // line's middle. For w = 80 and maxWidth 60, k = 0.75 and the shift is 1 px. pushPose and
        // popPose keep the scale away from later draws.
        float k = (float) maxWidth / w;
        g.pose().pushPose();
        g.pose().translate(x, y + (1 - k) * 4, 0);
        g.pose().scale(k, k, 1f);
        g.drawString(this.font, text, 0, 0, color, true);
        g.pose().popPose();
    }

    private static int modeColor(SideMode mode) {
        return switch (mode) {
            case INPUT -> 0xFF2F6FD0;
            case OUTPUT -> 0xFFD0792F;
            case BOTH -> 0xFF3F9E4F;
            case OFF -> 0xFF5A5A5A;
        };
    }

    /**
     * Multiplies each channel by k, caps at 255 and forces full alpha. 0xFF3F9E4F × 1.25 gives
     * channels 78, 197, 98.
     */
    private static int brighten(int argb, float k) {
        int r = Math.min(255, (int) (((argb >> 16) & 0xFF) * k));
        int gr = Math.min(255, (int) (((argb >> 8) & 0xFF) * k));
        int b = Math.min(255, (int) ((argb & 0xFF) * k));
        return 0xFF000000 | (r << 16) | (gr << 8) | b;
    }

    private int sideButtonX() {
        // The screen-space x of the side panel's button column.
        return this.leftPos + SIDE_X + SIDE_BTN_X;
    }

    /**
     * Returns the first row whose button holds the mouse, or −1 when the panel is closed or
     * nothing is hit.
     */
    private int rowAt(double mouseX, double mouseY) {
        if (!this.sidePanelOpen) {
            return -1;
        }
        for (int row = 0; row < ROWS; row++) {
            if (in(mouseX, mouseY, sideButtonX(), rowY(row), SIDE_BTN_W, SIDE_BTN_H)) {
                return row;
            }
        }
        return -1;
    }

    private boolean overTab(double mouseX, double mouseY) {
        // The hit width is 19 px, only the part of the tab left of the panel; the 3 px the panel
        // hides do not count.
        return in(mouseX, mouseY, this.leftPos + TAB_OFFSET_X, this.topPos + TAB_Y, -TAB_OFFSET_X, TAB_H);
    }

    @Override
    protected boolean onFitClicked(double mouseX, double mouseY, int button) {
        // A left click on the tab is checked before the rows.
        if (button == 0 && overTab(mouseX, mouseY)) {
            this.sidePanelOpen = !this.sidePanelOpen;
            click();
            return true;
        }
        // Left and right clicks on a row both send a button id; rowButtonId is given true for a
        // right click. The click is consumed even when no game mode is present, so it does not
        // fall through to slots.
        if (button == 0 || button == 1) {
            int row = rowAt(mouseX, mouseY);
            if (row >= 0) {
                if (this.minecraft != null && this.minecraft.gameMode != null) {
                    this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, AdvancedExtractinatorMenu.rowButtonId(row, button == 1));
                    click();
                }
                return true;
            }
        }
        // Anything else goes to the base screen.
        return super.onFitClicked(mouseX, mouseY, button);
    }

    private void click() {
        if (this.minecraft != null) {
            this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
        }
    }

    @Override
    protected void renderTooltip(GuiGraphics g, int mouseX, int mouseY) {
        // The base tooltip (for example a hovered item) is drawn first; the hints below add to it.
        super.renderTooltip(g, mouseX, mouseY);

        int x = this.leftPos;
        int y = this.topPos;
        List<Component> lines = new ArrayList<>();

        // An empty, active slot with a hint shows only that hint and returns before the area
        // checks.
        if (this.hoveredSlot != null && !this.hoveredSlot.hasItem() && this.hoveredSlot.isActive()) {
            Component hint = slotHint(this.hoveredSlot.index);
            if (hint != null) {
                g.renderTooltip(this.font, hint, mouseX, mouseY);
                return;
            }
        }

        // The checks run in order (tab, side rows, heat, water, power, arrow, coolant), and the
        // first match wins.
        int hoveredRow = rowAt(mouseX, mouseY);
        if (overTab(mouseX, mouseY)) {
            lines.add(Component.translatable("gui.extractinator.sides"));
            lines.add(Component.translatable("gui.extractinator.sides.toggle").withStyle(ChatFormatting.GRAY));
        } else if (hoveredRow >= 0) {
            lines.add(rowLabel(hoveredRow));
            lines.add(Component.translatable(rowModeKey(hoveredRow)));
            lines.add(Component.translatable(rowModeKey(hoveredRow) + ".desc").withStyle(ChatFormatting.GRAY));
            lines.add(Component.translatable("gui.extractinator.sides.hint").withStyle(ChatFormatting.DARK_GRAY));
        } else if (in(mouseX, mouseY, x + ROW_X, y + ROW_HEAT - 1, ROW_W, 12)) {
            lines.add(Component.translatable("gui.extractinator.heat", this.menu.heat()));
            if (this.menu.locked()) {
                lines.add(Component.translatable("gui.extractinator.heat.locked", HeatModel.RESUME));
            }
        } else if (in(mouseX, mouseY, x + ROW_X, y + ROW_WATER - 1, ROW_W, 12)) {
            lines.add(Component.translatable("gui.extractinator.water", number(this.menu.waterMb()),
                    number(AdvancedExtractinatorBlockEntity.TANK_CAPACITY)));
        } else if (in(mouseX, mouseY, x + ROW_X, y + ROW_POWER - 1, ROW_W, 12)) {
            if (this.menu.kind() == MachineKind.ELECTRIC) {
                lines.add(Component.translatable("gui.extractinator.energy", number(this.menu.energy()), number(this.menu.energyCapacity())));
            } else {
                // burnPermille / 10 is an integer percent, so 537 shows as 53.
                lines.add(Component.translatable("gui.extractinator.fuel", this.menu.burnPermille() / 10));
            }
        } else if (in(mouseX, mouseY, x + ARROW_X, y + ARROW_Y, ARROW_LEN, ARROW_H)) {
            lines.add(Component.translatable("gui.extractinator.status." + this.menu.status().name().toLowerCase(Locale.ROOT)));
            // Permille becomes a whole percent here, as for fuel.
            lines.add(Component.translatable("gui.extractinator.progress", this.menu.progressPermille() / 10));
        } else if (this.menu.hasUpgrade(UpgradeType.ICE) && in(mouseX, mouseY, x + ROW_X, y + ROW_COOLANT - 1, ROW_W, 12)) {
            lines.add(Component.translatable("gui.extractinator.coolant_charge", this.menu.iceCharge()));
        }

        if (!lines.isEmpty()) {
            g.renderComponentTooltip(this.font, lines, mouseX, mouseY);
        }
    }

    /**
     * Compares the index against the block entity's slot constants. Outputs and every other index
     * return null, which means no hint.
     */
    private static Component slotHint(int index) {
        if (index == AdvancedExtractinatorBlockEntity.SLOT_INPUT) {
            return Component.translatable("gui.extractinator.slot.input");
        }
        if (index == AdvancedExtractinatorBlockEntity.SLOT_FUEL) {
            return Component.translatable("gui.extractinator.slot.fuel");
        }
        if (index == AdvancedExtractinatorBlockEntity.SLOT_COOLANT) {
            return Component.translatable("gui.extractinator.slot.coolant");
        }
        if (index >= AdvancedExtractinatorBlockEntity.SLOT_UPGRADE_START
                && index < AdvancedExtractinatorBlockEntity.SLOT_OUTPUT_START) {
            return Component.translatable("gui.extractinator.slot.upgrade");
        }
        return null;
    }

    static boolean in(double mx, double my, int x, int y, int w, int h) {
        // A half-open test: x is inside and x + w is not. For x = 10 and w = 5, mouse positions
        // from 10 up to just below 15 match.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    private static String number(int value) {
        // Groups thousands with commas under Locale.ROOT, so 16000 shows as "16,000" everywhere.
        return String.format(Locale.ROOT, "%,d", value);
    }
}
