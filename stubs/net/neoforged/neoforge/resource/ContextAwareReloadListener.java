// Stand-in for NeoForge's ContextAwareReloadListener (not the real library): only what this project calls.
package net.neoforged.neoforge.resource;

import net.minecraft.core.HolderLookup;
import net.minecraft.server.packs.resources.PreparableReloadListener;

/** A reload listener given the registry lookup of the data load it belongs to before it runs. */
public abstract class ContextAwareReloadListener implements PreparableReloadListener {
    private HolderLookup.Provider registryLookup;

    public void injectContext(HolderLookup.Provider registryLookup) { this.registryLookup = registryLookup; }

    protected final HolderLookup.Provider getRegistryLookup() {
        if (registryLookup == null) throw new IllegalStateException("Registry lookup not injected yet");
        return registryLookup;
    }
}
