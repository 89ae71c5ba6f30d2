// Stand-in for Minecraft's FormattedText (not the real library): only what this project calls.
package net.minecraft.network.chat;

import java.util.Optional;

public interface FormattedText {
    String getString();

    /** Visits each styled run of text; stops at the first non-empty result. */
    default <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style style) {
        // A default body here; Minecraft's leaves this method abstract.
        return consumer.accept(style, getString());
    }

    @FunctionalInterface
    interface StyledContentConsumer<T> {
        Optional<T> accept(Style style, String text);
    }
}
