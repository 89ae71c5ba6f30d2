// Stand-in for Minecraft's ComponentContents (not the real library): only what this project calls.
package net.minecraft.network.chat;

import java.util.Optional;

public interface ComponentContents {
    ComponentContents EMPTY = new PlainTextContents("");

    <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style);
}
