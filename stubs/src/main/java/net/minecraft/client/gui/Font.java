// Stand-in for net.minecraft.client.gui.Font (Minecraft 1.21.1): 6 px per character, 9 px lines, word wrap.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    /**
     * Every code point is 6 px here; real widths vary per glyph.
     */
    public int width(String text) { return text.codePointCount(0, text.length()) * 6; }
    public int width(FormattedText text) { return width(text.getString()); }
    public int width(FormattedCharSequence text) { return width(plain(text)); }

    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        int max = Math.max(1, maxWidth / 6);
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = null;
            for (String word : paragraph.split(" ", -1)) {
                for (; word.length() > max; word = word.substring(max)) {
                    if (line != null) lines.add(line);
                    line = null;
                    lines.add(word.substring(0, max));
                }
                if (line != null && line.length() + 1 + word.length() > max) lines.add(line);
                line = line == null || line.length() + 1 + word.length() > max ? word : line + " " + word;
            }
            lines.add(line);
        }
        // Lines lose their styles here; the real font keeps them.
        return lines.stream().map(line -> FormattedCharSequence.forward(line, Style.EMPTY)).toList();
    }

    static String plain(FormattedCharSequence text) {
        StringBuilder s = new StringBuilder();
        text.accept((index, style, codePoint) -> s.appendCodePoint(codePoint) != null);
        return s.toString();
    }
}
