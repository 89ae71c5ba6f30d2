// Stand-in for Minecraft's HitResult (not the real library): only what this project calls.
package net.minecraft.world.phys;

public abstract class HitResult {
    public enum Type { MISS, BLOCK }
}
