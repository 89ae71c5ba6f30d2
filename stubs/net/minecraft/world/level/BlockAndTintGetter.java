// Stand-in for Minecraft's BlockAndTintGetter (not the real library): only what this project calls.
package net.minecraft.world.level;

/** A block view that colour handlers read from. */
public interface BlockAndTintGetter extends BlockGetter {
}
