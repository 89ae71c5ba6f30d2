// Stand-in for Minecraft's Heightmap (not the real library): only what this project calls.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE_WG, WORLD_SURFACE, OCEAN_FLOOR_WG, OCEAN_FLOOR, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES;

        /** Whether a state counts as the surface for this heightmap. */
        public boolean isOpaque(BlockState state) {
            return switch (this) {
                case WORLD_SURFACE_WG, WORLD_SURFACE -> !state.isAir();
                case OCEAN_FLOOR_WG, OCEAN_FLOOR -> !state.isAir() && !state.liquid();
                default -> state.blocksMotion() || state.liquid();
            };
        }
    }
}
