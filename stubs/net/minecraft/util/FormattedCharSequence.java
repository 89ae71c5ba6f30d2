// Stand-in for Minecraft's FormattedCharSequence (not the real library): only what this project calls.
package net.minecraft.util;

import java.util.Optional;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

/** A line of styled characters, fed one code point at a time to a sink. */
@FunctionalInterface
public interface FormattedCharSequence {
    boolean accept(FormattedCharSink sink);

    static FormattedCharSequence of(FormattedText text) {
        return sink -> text.visit((style, s) -> {
            for (int i = 0; i < s.length(); ) {
                int cp = s.codePointAt(i);
                if (!sink.accept(i, style, cp)) return Optional.of(Boolean.FALSE);
                i += Character.charCount(cp);
            }
            return Optional.empty();
        }, Style.EMPTY).isEmpty();
    }
}
