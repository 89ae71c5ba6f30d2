// Stand-in for Minecraft's Rarity (not the real library): only what this project calls.
package net.minecraft.world.item;

public enum Rarity { COMMON, UNCOMMON, RARE, EPIC }
