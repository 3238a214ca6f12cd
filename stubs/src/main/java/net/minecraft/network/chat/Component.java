// Stand-in for net.minecraft.network.chat.Component (Minecraft 1.21.1): styled text, literal or translated through Language.
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    Style getStyle();

    MutableComponent copy();

    static MutableComponent literal(String text) { return new MutableComponent(text, null); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(key, args); }

    static MutableComponent empty() { return literal(""); }
}
