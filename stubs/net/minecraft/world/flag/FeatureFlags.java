// Stand-in for Minecraft's FeatureFlags (not the real library): only what this project calls.
package net.minecraft.world.flag;

public final class FeatureFlags {
    public static final FeatureFlagSet DEFAULT_FLAGS = FeatureFlagSet.VANILLA;
}
