// Stand-in for net.minecraft.network.chat.Style (Minecraft 1.21.1): colour (RGB or null) and emphasis of text.
package net.minecraft.network.chat;

import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;

public record Style(@Nullable Integer color, boolean isBold, boolean isItalic) {
    public static final Style EMPTY = new Style(null, false, false);

    public Style applyFormat(ChatFormatting f) {
        return f == ChatFormatting.RESET ? EMPTY : f == ChatFormatting.BOLD ? new Style(color, true, isItalic)
                : f == ChatFormatting.ITALIC ? new Style(color, isBold, true) : f.getColor() != null ? new Style(f.getColor(), isBold, isItalic) : this;
    }
}
