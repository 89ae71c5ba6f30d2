// Stand-in for Ponder's SceneBuildingUtil (not the real library): only what this project calls.
package net.createmod.ponder.api.scene;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public final class SceneBuildingUtil {
    private final SelectionUtil select = new SelectionUtil();
    private final PositionUtil grid = new PositionUtil();
    private final VectorUtil vector = new VectorUtil();

    public SelectionUtil select() {
        return select;
    }

    public PositionUtil grid() {
        return grid;
    }

    public VectorUtil vector() {
        return vector;
    }

    public static final class SelectionUtil {
        public Selection layer(int y) {
            // This layer is unbounded in x and z, while Ponder limits a layer to the scene's
            // bounds.
            return pos -> pos.getY() == y;
        }

        public Selection position(int x, int y, int z) {
            return position(new BlockPos(x, y, z));
        }

        public Selection position(BlockPos pos) {
            return pos.immutable()::equals;
        }

        public Selection fromTo(int x1, int y1, int z1, int x2, int y2, int z2) {
            return p -> between(p.getX(), x1, x2) && between(p.getY(), y1, y2) && between(p.getZ(), z1, z2);
        }

        public Selection fromTo(BlockPos from, BlockPos to) {
            return fromTo(from.getX(), from.getY(), from.getZ(), to.getX(), to.getY(), to.getZ());
        }

        private static boolean between(int value, int a, int b) {
            return value >= Math.min(a, b) && value <= Math.max(a, b);
        }
    }

    public static final class PositionUtil {
        public BlockPos at(int x, int y, int z) {
            return new BlockPos(x, y, z);
        }
    }

    public static final class VectorUtil {
        public Vec3 of(double x, double y, double z) {
            return new Vec3(x, y, z);
        }

        public Vec3 centerOf(int x, int y, int z) {
            return new Vec3(x + 0.5, y + 0.5, z + 0.5);
        }

        public Vec3 topOf(BlockPos pos) {
            return new Vec3(pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5);
        }
    }
}
