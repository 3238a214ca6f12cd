// Stand-in for net.minecraft.network.chat.FormattedText (Minecraft 1.21.1): text that can be flattened to a string.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
