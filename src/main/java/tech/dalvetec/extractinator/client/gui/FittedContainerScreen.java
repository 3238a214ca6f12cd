/*
 * Keeps a container screen usable on small windows. It first lowers the GUI scale until the image
 * fits; if it still does not fit, it shrinks everything by a pose scale factor, fit. init computes
 * fit and the image position in virtual coordinates, and the render and mouse methods divide real
 * coordinates by fit to reach that space. renderBackground undoes the scale for the full-screen
 * backdrop and sets undoneScale, so renderBg can reapply it around drawBg. removed restores the
 * scale from the options if it was lowered. Subclasses implement drawBg and override onFitClicked,
 * because mouseClicked is final.
 */
package tech.dalvetec.extractinator.client.gui;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

abstract class FittedContainerScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {

    /**
     * Pose scale in [0.4, 1]; at 1, rendering and input pass through unchanged.
     */
    private float fit = 1F;
    /**
     * True only while super.renderBackground runs in scaled mode.
     */
    private boolean undoneScale = false;
    /**
     * Set when the chosen scale differs from the one the options would give; removed relies on it.
     */
    private boolean guiScaleLowered = false;

    protected FittedContainerScreen(T menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }

    /**
     * Extra width that must fit beside the image; init also keeps leftPos at least this far from
     * the left edge.
     */
    protected int sideRoom() {
        return 0;
    }

    private void lowerGuiScale() {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        com.mojang.blaze3d.platform.Window window = mc.getWindow();
        int base = window.calculateScale(mc.options.guiScale().get(), mc.isEnforceUnicode());
        int needW = imageWidth + sideRoom();
        int chosen = 1;
        // Tries scales from the options' value downward and keeps the largest where the scaled
        // window is within 12 px of the image height and wide enough for the image plus side room;
        // otherwise 1.
        for (int g = base; g >= 1; g--) {
            // Ceiling division, e.g. a 1366 px window at scale 4 gives 342.
            int w = (window.getWidth() + g - 1) / g;
            int h = (window.getHeight() + g - 1) / g;
            if (h + 12 >= imageHeight && w >= needW) {
                chosen = g;
                break;
            }
        }
        guiScaleLowered = chosen != base;
        if (chosen != (int) window.getGuiScale()) {
            window.setGuiScale(chosen);
            // width and height are refreshed so super.init and the fit computation in init use the
            // new scaled size.
            width = window.getGuiScaledWidth();
            height = window.getGuiScaledHeight();
        }
    }

    @Override
    public void removed() {
        super.removed();
        if (guiScaleLowered) {
            guiScaleLowered = false;
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
            com.mojang.blaze3d.platform.Window window = mc.getWindow();
            // The scale is recomputed from the options instead of being saved, which gives the
            // same value lowerGuiScale started from.
            window.setGuiScale(window.calculateScale(mc.options.guiScale().get(), mc.isEnforceUnicode()));
        }
    }

    @Override
    protected void init() {
        // The scale must change before super.init, which lays out using width and height.
        lowerGuiScale();
        super.init();
        int room = sideRoom();
        // Height counts as fitting within 12 px of slack; otherwise it is scaled to leave 4 px.
        // E.g. height 220 and imageHeight 240: 232 < 240, so fit by height is 216 / 240 = 0.9.
        float byHeight = height + 12 >= imageHeight ? 1F : (height - 4F) / imageHeight;
        float byWidth = (float) width / (imageWidth + room);
        fit = Math.max(0.4F, Math.min(1F, Math.min(byHeight, byWidth)));
        float virtualWidth = width / fit;
        // leftPos is in virtual coordinates. E.g. width 300 and fit 0.9 give 333.3 virtual px;
        // with imageWidth 184 that is 74.65, rounded to 75, or room if larger.
        leftPos = Math.round(Math.max((virtualWidth - imageWidth) / 2F, room));
        // topPos is recentred only when scaling; otherwise super.init's value stays.
        if (fit < 1F) topPos = Math.round((height / fit - imageHeight) / 2F);
    }

    @Override
    public void render(net.minecraft.client.gui.GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (fit >= 1F) {
            super.render(g, mouseX, mouseY, partialTick);
            return;
        }
        // The mouse position is converted into the virtual space that the scaled drawing uses.
        int vx = (int) (mouseX / fit);
        int vy = (int) (mouseY / fit);
        g.pose().pushPose();
        g.pose().scale(fit, fit, 1F);
        super.render(g, vx, vy, partialTick);
        g.pose().popPose();
    }

    @Override
    public void renderBackground(net.minecraft.client.gui.GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (fit >= 1F) {
            super.renderBackground(g, mouseX, mouseY, partialTick);
            return;
        }
        // The background is drawn unscaled; renderBg reapplies the fit scale while undoneScale is set.
        g.pose().pushPose();
        // Cancels the fit scale applied in render, so the backdrop covers the real window.
        g.pose().scale(1F / fit, 1F / fit, 1F);
        undoneScale = true;
        try {
            super.renderBackground(g, mouseX, mouseY, partialTick);
        } finally {
            // Reset in finally, so a failure in the backdrop cannot leave renderBg reapplying the
            // scale later.
            undoneScale = false;
            g.pose().popPose();
        }
    }

    @Override
    protected final void renderBg(net.minecraft.client.gui.GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // Inside renderBackground's unscaled pose, the fit scale is restored for drawBg; otherwise
        // the pose already in effect is used.
        if (fit < 1F && undoneScale) {
            g.pose().pushPose();
            g.pose().scale(fit, fit, 1F);
            drawBg(g, partialTick, mouseX, mouseY);
            g.pose().popPose();
        } else {
            drawBg(g, partialTick, mouseX, mouseY);
        }
    }

    protected abstract void drawBg(net.minecraft.client.gui.GuiGraphics g, float partialTick, int mouseX, int mouseY);

    @Override
    public final boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Real window coordinates are divided into virtual space before the subclass hook sees
        // them.
        return onFitClicked(mouseX / fit, mouseY / fit, button);
    }

    @Override
    public final boolean mouseReleased(double mouseX, double mouseY, int button) {
        return super.mouseReleased(mouseX / fit, mouseY / fit, button);
    }

    @Override
    public final boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Drag deltas are scaled like positions; scroll amounts in mouseScrolled are passed
        // through unchanged.
        return super.mouseDragged(mouseX / fit, mouseY / fit, button, dragX / fit, dragY / fit);
    }

    @Override
    public final boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return super.mouseScrolled(mouseX / fit, mouseY / fit, scrollX, scrollY);
    }

    protected boolean onFitClicked(double mouseX, double mouseY, int button) {
        // By default the already converted coordinates go to the standard click handling.
        return super.mouseClicked(mouseX, mouseY, button);
    }
}
