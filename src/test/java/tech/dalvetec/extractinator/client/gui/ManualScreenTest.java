/*
 * Opens the manual by using the item in hand and drives it with keys and clicks, reading the
 * current page from the last string drawn. The first test checks chapter order in the index, page
 * turns by click and by arrow keys, that turning stops at the last spread, and that using the item
 * again reopens on the same page. The second test checks the pixel columns of the crafting arrow
 * heads.
 */
package tech.dalvetec.extractinator.client.gui;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;
import static standin.Host.*;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import tech.dalvetec.extractinator.common.registry.ModRegistry;

/** The manual opens on use, indexes its chapters and turns spreads. */
class ManualScreenTest {
    private static List<String> draw(ManualScreen s) {
        GuiGraphics g = new GuiGraphics();
        s.render(g, 0, 0, 0);
        return g.drawnText;
    }

    /** The last page number drawn. */
    private static int page(ManualScreen s) {
        // Relies on the page number being the final text a spread draws.
        List<String> text = draw(s);
        return Integer.parseInt(text.get(text.size() - 1));
    }

    /** The player uses the manual and goes to its first spread. */
    private static ManualScreen open() throws Exception {
        start();
        serverPlayer.setItemInHand(MAIN_HAND, new ItemStack(ModRegistry.MANUAL.get()));
        useItem(MAIN_HAND);
        ManualScreen s = (ManualScreen) Minecraft.getInstance().screen;
        // The manual reopens where it was left, as the end of the first test shows, so Home is
        // pressed to always start from the first spread.
        s.keyPressed(GLFW_KEY_HOME, 0, 0);
        return s;
    }

    @Test
    void usingTheManualOpensTheIndexAndTurnsPages() throws Exception {
        ManualScreen s = open();
        List<String> index = draw(s);
        int last = -1;
        // Each chapter title must appear later in the index text than the previous one.
        for (String key : List.of("machines", "reinforce", "upgrades", "other", "drops")) {
            int at = index.indexOf(Component.translatable("manual.extractinator.chapter." + key).getString());
            assertTrue(at > last, key + " in " + index);
            last = at;
        }
        // The first spread ends on page 2, and each turn moves 2 pages.
        assertEquals(2, page(s));
        // A right click on the first spread has nowhere to go back to and returns false. The same
        // click later, on spread 2, turns back.
        assertFalse(s.mouseClicked(10, 10, 1));
        // The book is 300 by 190 and centred, and 279, 170 inside it is the next-page spot. For
        // example, on a 640-wide screen x is 170 + 279 = 449.
        double x = (s.width - 300) / 2f + 279;
        double y = (s.height - 190) / 2f + 170;
        assertTrue(s.mouseClicked(x, y, 0));
        assertEquals(4, page(s));
        s.keyPressed(GLFW_KEY_RIGHT, 0, 0);
        assertEquals(6, page(s));
        s.keyPressed(GLFW_KEY_LEFT, 0, 0);
        assertEquals(4, page(s));
        assertTrue(s.mouseClicked(10, 10, 1));
        assertEquals(2, page(s));
        for (int i = 0; i < 200; i++) {
            s.keyPressed(GLFW_KEY_RIGHT, 0, 0);
        }
        int end = page(s);
        // After 200 right presses the manual sits on its last spread, where a next-page click
        // changes nothing.
        s.mouseClicked(x, y, 0);
        assertEquals(end, page(s));
        useItem(MAIN_HAND);
        assertEquals(end, page((ManualScreen) Minecraft.getInstance().screen));
    }

    @Test
    void craftArrowHeadPointsAtTheResult() throws Exception {
        ManualScreen s = open();
        for (int i = 0; i < 3; i++) s.keyPressed(GLFW_KEY_RIGHT, 0, 0); // two craft pages
        GuiGraphics g = new GuiGraphics();
        s.render(g, 0, 0, 0);
        // Head columns are 1 wide and 3, 5, 7, 9 tall; each taller one sits one left of the last.
        List<int[]> head = g.fills.stream().filter(f -> f[2] - f[0] == 1 && f[4] == 0xFF5B4630 && (f[3] - f[1]) % 2 == 1).toList();
        // Eight columns: four per head, for the two craft pages on the spread.
        assertEquals(8, head.size());
        for (int k = 1; k < head.size(); k++) {
            // Wherever a column is taller than the one before it, it must sit one pixel further
            // left. So each head narrows to its 3-tall tip on the right.
            if (head.get(k)[3] - head.get(k)[1] > head.get(k - 1)[3] - head.get(k - 1)[1]) assertEquals(head.get(k - 1)[0] - 1, head.get(k)[0]);
        }
    }
}
