// Stand-in for Minecraft's Packet (not the real library): only what this project calls.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

/**
 * Empty here; the game's Packet declares type and handle methods.
 */
public interface Packet<T extends PacketListener> {
}
