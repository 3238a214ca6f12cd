// Stand-in for net.minecraft.network.chat.MutableComponent (Minecraft 1.21.1): a component that can be styled and extended.
package net.minecraft.network.chat;

import java.util.*;
import java.util.regex.*;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    // Literal text (args null) or a translation key with its arguments.
    private final String text;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    // This part's own text: literal, or the translation with its %s / %1$s arguments filled in.
    private String contents() {
        if (args == null) return text;
        String fmt = Language.getInstance().getOrDefault(text);
        Matcher m = ARG.matcher(fmt);
        StringBuilder sb = new StringBuilder();
        int last = 0, next = 0;
        while (m.find()) {
            sb.append(fmt, last, m.start());
            last = m.end();
            int i = m.group(2).equals("%") ? -1 : m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            // An index past the arguments gives empty text here; Minecraft then shows the
            // translation unformatted.
            Object a = i >= 0 && i < args.length ? args[i] : null;
            // A null argument prints as empty text here, where Minecraft prints null.
            sb.append(i < 0 ? "%" : a instanceof Component c ? c.getString() : a == null ? "" : String.valueOf(a));
        }
        return sb.append(fmt.substring(last)).toString();
    }

    public String getString() {
        StringBuilder sb = new StringBuilder(contents());
        siblings.forEach(s -> sb.append(s.getString()));
        return sb.toString();
    }

    public Style getStyle() { return style; }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) { return setStyle(style.applyFormat(format)); }

    public MutableComponent copy() {
        MutableComponent c = new MutableComponent(text, args).setStyle(style);
        c.siblings.addAll(siblings);
        return c;
    }
    @Override
    public String toString() { return getString(); }
}
