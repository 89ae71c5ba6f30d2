// Stand-in for Minecraft's ClickType (not the real library): only what this project calls.
package net.minecraft.world.inventory;

/**
 * Lacks CLONE, QUICK_CRAFT and PICKUP_ALL.
 */
public enum ClickType { PICKUP, QUICK_MOVE, SWAP, THROW }
