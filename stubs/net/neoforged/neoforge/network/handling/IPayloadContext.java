// Stand-in for NeoForge's IPayloadContext (not the real library): only what this project calls.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

@FunctionalInterface
public interface IPayloadContext {
    /** The player that sent the payload. */
    Player player();
}
