// Stand-in for net.minecraft.util.FormattedCharSink (Minecraft 1.21.1): receives styled code points.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
    boolean accept(int position, Style style, int codePoint);
}
