// Stand-in for Minecraft's Component (not the real library): only what this project calls.
package net.minecraft.network.chat;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
    Style getStyle();

    ComponentContents getContents();

    List<Component> getSiblings();

    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder();
        visit((style, text) -> {
            sb.append(text);
            return Optional.empty();
        }, Style.EMPTY);
        return sb.toString();
    }

    /** Own contents with this style over parent, then siblings with their style over that. */
    @Override
    default <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style parent) {
        Style style = getStyle().applyTo(parent);
        Optional<T> result = getContents().visit(consumer, style);
        if (result.isPresent()) return result;
        for (Component sibling : getSiblings()) {
            result = sibling.visit(consumer, style);
            if (result.isPresent()) return result;
        }
        return Optional.empty();
    }

    default MutableComponent copy() {
        MutableComponent copy = new MutableComponent(getContents(), getStyle());
        // Siblings are deep-copied here; Minecraft's copy puts the same sibling objects into a new
        // list.
        getSiblings().forEach(s -> copy.append(s.copy()));
        return copy;
    }

    default FormattedCharSequence getVisualOrderText() {
        return FormattedCharSequence.of(this);
    }

    /** JSON text form (see ComponentSerialization). */
    final class Serializer {
        private Serializer() {
        }

        public static String toJson(Component component, HolderLookup.Provider registries) {
            // The registries are ignored here; Minecraft serializes through them.
            return ComponentSerialization.toJson(component);
        }

        @Nullable
        public static MutableComponent fromJson(String json, HolderLookup.Provider registries) {
            if (json == null || json.isBlank()) return null;
            return ComponentSerialization.fromJson(json).copy();
        }
    }

    static MutableComponent empty() {
        return new MutableComponent(ComponentContents.EMPTY, Style.EMPTY);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(new PlainTextContents(text), Style.EMPTY);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, null, args), Style.EMPTY);
    }

    static MutableComponent translatableWithFallback(String key, @Nullable String fallback, Object... args) {
        return new MutableComponent(new TranslatableContents(key, fallback, args), Style.EMPTY);
    }
}
