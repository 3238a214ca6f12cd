// Stand-in for mezz.jei.api.gui.drawable.IDrawable (JEI 19): something of a size that can be drawn.
package mezz.jei.api.gui.drawable;

import net.minecraft.client.gui.GuiGraphics;

public interface IDrawable {
    int getWidth();
    int getHeight();
    void draw(GuiGraphics graphics, int xOffset, int yOffset);
}
