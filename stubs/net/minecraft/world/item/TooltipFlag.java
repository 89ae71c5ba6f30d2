// Stand-in for Minecraft's TooltipFlag (not the real library): only what this project calls.
package net.minecraft.world.item;

public interface TooltipFlag {
    /**
     * Minecraft also defines ADVANCED and isAdvanced().
     */
    TooltipFlag NORMAL = new TooltipFlag() {};
}
