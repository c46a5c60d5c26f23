// Stand-in for Minecraft's MutableComponent (not the real class): a component whose style and siblings change.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    /**
     * Only %s and %% match, so other letters stay literal; Minecraft treats them as a format error
     * and shows the raw translation.
     */
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args == null ? new Object[0] : args;
    }

    public String getKey() {
        return key;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    public MutableComponent withStyle(UnaryOperator<Style> op) {
        this.style = op.apply(style);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting f : formats) {
            style = style.applyFormat(f);
        }
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String literal) {
        return append(Component.literal(literal));
    }

    @Override
    public MutableComponent copy() {
        MutableComponent c = new MutableComponent(text, key, args);
        c.style = style;
        for (Component s : siblings) {
            c.siblings.add(s.copy());
        }
        return c;
    }

    public String getContentsString() {
        return text != null ? text : format(Language.getInstance().getOrDefault(key), args);
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(getContentsString());
        for (Component s : siblings) {
            sb.append(s.getString());
        }
        return sb.toString();
    }

    static String format(String pattern, Object[] args) {
        Matcher m = ARG.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String value = m.group(2).equals("%") ? "%"
                : arg(args, m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++, m.group());
            m.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        m.appendTail(out);
        return out.toString();
    }

    private static String arg(Object[] args, int index, String spec) {
        if (index < 0 || index >= args.length) {
            // Leaves just this placeholder as written; for an index out of range Minecraft shows
            // the whole translation unformatted.
            return spec;
        }
        Object a = args[index];
        return a instanceof FormattedText t ? t.getString() : String.valueOf(a);
    }

    @Override
    public String toString() {
        return getString();
    }
}
