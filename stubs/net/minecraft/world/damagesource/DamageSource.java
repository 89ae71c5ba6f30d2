// Stand-in for Minecraft's DamageSource (not the real library): only what this project calls.
package net.minecraft.world.damagesource;

public record DamageSource(String msgId) {}
