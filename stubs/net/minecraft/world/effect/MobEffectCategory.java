// Stand-in for Minecraft's MobEffectCategory (not the real library): only what this project calls.
package net.minecraft.world.effect;

public enum MobEffectCategory { BENEFICIAL, HARMFUL, NEUTRAL }
