// Stand-in for Minecraft's Enchantment (not the real library): only what this project calls.
package net.minecraft.world.item.enchantment;

/**
 * Only a name and level cap, unlike the game's full enchantment definition.
 */
public record Enchantment(String name, int maxLevel) {}
