// Stand-in for the loader's ModList (not the real library): only what this project calls.
package net.neoforged.fml;

import java.util.Collection;
import java.util.Set;

/** The loader fills the loaded mod ids with {@link #setLoaded}. */
public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private volatile Set<String> loaded = Set.of();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }
    public void setLoaded(Collection<String> modIds) { loaded = Set.copyOf(modIds); }
}
