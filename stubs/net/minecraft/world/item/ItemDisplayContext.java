// Stand-in for Minecraft's ItemDisplayContext (not the real library): only what this project calls.
package net.minecraft.world.item;

/**
 * Minecraft has more contexts than these, such as GROUND.
 */
public enum ItemDisplayContext { NONE, HEAD, GUI, FIXED }
