// Stand-in for Minecraft's PushReaction (not the real library): only what this project calls.
package net.minecraft.world.level.material;

public enum PushReaction { DESTROY }
