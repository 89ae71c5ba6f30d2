// Stand-in for the loader's lifecycle event base (not the real library): only what this project calls.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Work passed to enqueueWork is collected; the loader runs it with {@link #runEnqueuedWork()}. */
public abstract class ParallelDispatchEvent extends Event implements IModBusEvent {
    private final List<Runnable> work = new ArrayList<>();

    public synchronized CompletableFuture<Void> enqueueWork(Runnable runnable) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        work.add(() -> {
            try {
                runnable.run();
                future.complete(null);
            } catch (Throwable t) {
                future.completeExceptionally(t);
                throw t;
            }
        });
        return future;
    }

    public synchronized List<Runnable> getEnqueuedWork() { return List.copyOf(work); }

    /** Runs and clears the collected work in order; the first failure is rethrown after all ran. */
    public void runEnqueuedWork() {
        List<Runnable> pending;
        synchronized (this) { pending = new ArrayList<>(work); work.clear(); }
        RuntimeException failure = null;
        for (Runnable r : pending) {
            try { r.run(); } catch (RuntimeException e) { if (failure == null) failure = e; }
        }
        if (failure != null) throw failure;
    }
}
