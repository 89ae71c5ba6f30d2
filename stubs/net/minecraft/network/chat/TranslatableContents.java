// Stand-in for Minecraft's TranslatableContents (not the real library): only what this project calls.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

/**
 * Translation key with arguments. Text comes from the translator set with setTranslator (null answer =
 * no translation); without a translation the fallback, else the key itself, is shown.
 */
public final class TranslatableContents implements ComponentContents {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
    private static volatile Function<String, String> translator = key -> null;
    private final String key;
    @Nullable
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, @Nullable String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public static void setTranslator(Function<String, String> lookup) {
        translator = lookup;
    }

    @Nullable
    public static String translate(String key) {
        return translator.apply(key);
    }

    public String getKey() {
        return key;
    }

    @Nullable
    public String getFallback() {
        return fallback;
    }

    public Object[] getArgs() {
        return args;
    }

    public String resolve() {
        String pattern = translate(key);
        if (pattern == null) pattern = fallback;
        if (pattern == null) return key;
        StringBuilder sb = new StringBuilder();
        Matcher m = FORMAT.matcher(pattern);
        int next = 0;
        int last = 0;
        while (m.find()) {
            sb.append(pattern, last, m.start());
            if (m.group(2).equals("%")) {
                sb.append('%');
            } else {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // An index past the arguments is skipped silently here; Minecraft treats it as a
                // format error and also rejects %d.
                if (index >= 0 && index < args.length) {
                    Object arg = args[index];
                    sb.append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
                }
            }
            last = m.end();
        }
        return sb.append(pattern.substring(last)).toString();
    }

    @Override
    public <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style) {
        // Gives one run in one style; Minecraft visits the pattern's pieces separately, so
        // component arguments keep their own styles.
        return consumer.accept(style, resolve());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TranslatableContents t && t.key.equals(key) && Objects.equals(t.fallback, fallback) && Arrays.equals(t.args, args);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, fallback, Arrays.hashCode(args));
    }

    @Override
    public String toString() {
        return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
    }
}
