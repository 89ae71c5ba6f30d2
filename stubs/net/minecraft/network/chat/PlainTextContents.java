// Stand-in for Minecraft's PlainTextContents (not the real library): only what this project calls.
package net.minecraft.network.chat;

import java.util.Optional;

/**
 * A record here; Minecraft's PlainTextContents is an interface built through create().
 */
public record PlainTextContents(String text) implements ComponentContents {
    @Override
    public <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style) {
        return consumer.accept(style, text);
    }
}
