// Stand-in for NeoForge's IPayloadContext (not the real library): only what this project calls.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The sending player for serverbound payloads; the receiving client player for clientbound ones. */
    Player player();

    /** Runs the work now (the stand-in has one thread) and reports its completion. */
    default CompletableFuture<Void> enqueueWork(Runnable task) {
        try {
            task.run();
            return CompletableFuture.completedFuture(null);
        } catch (Throwable t) {
            return CompletableFuture.failedFuture(t);
        }
    }

    static IPayloadContext of(Player player) { return () -> player; }
}
