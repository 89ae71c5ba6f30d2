// Stand-in for Minecraft's Heightmap (not the real library): only what this project calls.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        MOTION_BLOCKING;

        /** Whether a state counts as the surface for this heightmap. */
        public boolean isOpaque(BlockState state) { return state.blocksMotion() || state.liquid(); }
    }
}
