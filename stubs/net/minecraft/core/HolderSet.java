// Stand-in for Minecraft's HolderSet (not the real library): only what this project calls.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();

    default int size() {
        return contents().size();
    }

    default boolean contains(Holder<T> holder) {
        for (Holder<T> h : contents()) {
            if (h == holder || h.value() == holder.value()) return true;
        }
        return false;
    }

    @Override
    default Iterator<Holder<T>> iterator() {
        return contents().iterator();
    }

    /** A tag's contents. */
    record Named<T>(List<Holder<T>> contents) implements HolderSet<T> {
        public Named {
            contents = List.copyOf(contents);
        }
    }
}
