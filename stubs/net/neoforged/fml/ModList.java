// Stand-in for the loader's ModList (not the real library): only what this project calls.
package net.neoforged.fml;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/** The loader (or a test) fills the loaded mod ids with {@link #setLoaded}/{@link #add}. */
public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new LinkedHashSet<>();

    public static ModList get() { return INSTANCE; }

    public synchronized boolean isLoaded(String modId) { return loaded.contains(modId); }
    public synchronized void add(String modId) { loaded.add(modId); }
    public synchronized void setLoaded(Collection<String> modIds) { loaded.clear(); loaded.addAll(modIds); }
    public synchronized Set<String> getLoaded() { return Set.copyOf(loaded); }
}
