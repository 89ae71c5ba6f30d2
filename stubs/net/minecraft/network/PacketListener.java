// Stand-in for Minecraft's PacketListener (not the real library): only what this project calls.
package net.minecraft.network;

/**
 * Declares nothing here, unlike Minecraft's, which has abstract methods.
 */
public interface PacketListener {
}
