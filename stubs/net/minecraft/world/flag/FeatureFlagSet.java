// Stand-in for Minecraft's FeatureFlagSet (not the real library): only what this project calls.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    static final FeatureFlagSet VANILLA = new FeatureFlagSet();

    private FeatureFlagSet() {}
}
