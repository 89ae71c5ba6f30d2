// Stand-in for NeoForge's AddReloadListenerEvent (not the real library): only what this project calls.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.core.HolderLookup;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.resource.ContextAwareReloadListener;

/** Game-bus event fired when server data loads; listeners added here run after the server's own, in order. */
public class AddReloadListenerEvent extends Event {
    private final List<PreparableReloadListener> listeners = new ArrayList<>();
    private final ReloadableServerResources serverResources;
    private final HolderLookup.Provider registryAccess;

    public AddReloadListenerEvent(ReloadableServerResources serverResources, HolderLookup.Provider registryAccess) {
        this.serverResources = serverResources;
        this.registryAccess = registryAccess;
    }

    public void addListener(PreparableReloadListener listener) {
        if (listener instanceof ContextAwareReloadListener contextAware) contextAware.injectContext(registryAccess);
        listeners.add(listener);
    }

    public List<PreparableReloadListener> getListeners() { return Collections.unmodifiableList(listeners); }

    public ReloadableServerResources getServerResources() { return serverResources; }
}
