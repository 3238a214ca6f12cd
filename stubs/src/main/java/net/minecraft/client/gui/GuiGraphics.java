// Stand-in for net.minecraft.client.gui.GuiGraphics (Minecraft 1.21.1): draws nothing; real pose stack; records drawn text and fills.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    public final List<String> drawnText = new ArrayList<>();

    public PoseStack pose() { return pose; }
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) { drawnText.add(text); return x + font.width(text); }
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { return drawString(font, Font.plain(text), x, y, color, shadow); }
    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) { return drawString(font, text.getString(), x, y, color, shadow); }
    /**
     * Records only the hover name; the real tooltip lists every tooltip line of the stack.
     */
    public void renderTooltip(Font font, ItemStack stack, int x, int y) { drawnText.add(stack.getHoverName().getString()); }
    public void renderTooltip(Font font, Component text, int x, int y) { drawnText.add(text.getString()); }
    /**
     * The image argument is ignored; real Minecraft draws it as part of the tooltip.
     */
    public void renderTooltip(Font font, List<Component> lines, Optional<TooltipComponent> image, int x, int y) { renderComponentTooltip(font, lines, x, y); }
    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) { lines.forEach(line -> drawnText.add(line.getString())); }
    public final List<int[]> fills = new ArrayList<>();
    public void fill(int x1, int y1, int x2, int y2, int color) { fills.add(new int[]{x1, y1, x2, y2, color}); }
    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {}
    public void blit(ResourceLocation atlas, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {}
    public void blit(ResourceLocation atlas, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {}
    public void setColor(float red, float green, float blue, float alpha) {}
    public void renderItem(ItemStack stack, int x, int y) {}
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {}
}
