// Stand-in for Minecraft's UseAnim (not the real library): only what this project calls.
package net.minecraft.world.item;

/**
 * Minecraft has more animations, such as BOW and BLOCK.
 */
public enum UseAnim { NONE, EAT, DRINK }
