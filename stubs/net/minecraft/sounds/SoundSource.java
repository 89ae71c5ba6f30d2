// Stand-in for Minecraft's SoundSource (not the real library): only what this project calls.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS, PLAYERS
}
