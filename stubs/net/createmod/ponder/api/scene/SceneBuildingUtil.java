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
            return new Selection(pos -> pos.getY() == y, "layer(" + y + ")");
        }

        public Selection position(int x, int y, int z) {
            return position(new BlockPos(x, y, z));
        }

        public Selection position(BlockPos pos) {
            BlockPos at = pos.immutable();
            return new Selection(at::equals, "position(" + at.getX() + "," + at.getY() + "," + at.getZ() + ")");
        }

        public Selection fromTo(int x1, int y1, int z1, int x2, int y2, int z2) {
            int minX = Math.min(x1, x2), maxX = Math.max(x1, x2);
            int minY = Math.min(y1, y2), maxY = Math.max(y1, y2);
            int minZ = Math.min(z1, z2), maxZ = Math.max(z1, z2);
            return new Selection(p -> p.getX() >= minX && p.getX() <= maxX && p.getY() >= minY && p.getY() <= maxY
                    && p.getZ() >= minZ && p.getZ() <= maxZ,
                    "fromTo(" + minX + "," + minY + "," + minZ + " -> " + maxX + "," + maxY + "," + maxZ + ")");
        }

        public Selection fromTo(BlockPos from, BlockPos to) {
            return fromTo(from.getX(), from.getY(), from.getZ(), to.getX(), to.getY(), to.getZ());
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
