// Stand-in for Minecraft's MobEffect (not the real library): only what this project calls.
package net.minecraft.world.effect;

public class MobEffect {
    /**
     * Category and color are dropped here; Minecraft's MobEffect keeps both.
     */
    public MobEffect(MobEffectCategory category, int color) {}
}
