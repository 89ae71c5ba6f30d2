// Stand-in for Minecraft's DamageSources (not the real library): only what this project calls.
package net.minecraft.world.damagesource;

public class DamageSources {
    private static final DamageSource MAGIC = new DamageSource("magic");

    public DamageSources() {}
    public DamageSource magic() { return MAGIC; }
}
