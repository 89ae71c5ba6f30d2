// Stand-in for Minecraft's RenderShape (not the real library): only what this project calls.
package net.minecraft.world.level.block;

public enum RenderShape { INVISIBLE, MODEL }
