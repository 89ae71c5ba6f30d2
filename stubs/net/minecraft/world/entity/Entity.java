// Stand-in for Minecraft's Entity (not the real library): only what this project calls.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private Level level;
    private double x, y, z;
    private float yRot, xRot;
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    private boolean shiftKeyDown;
    private boolean removed;

    /**
     * The type is dropped, unlike Minecraft, where an entity keeps its type.
     */
    protected Entity(EntityType<?> type, Level level) { this.level = level; }

    public Level level() { return level; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    public void moveTo(double x, double y, double z, float yRot, float xRot) { setPos(x, y, z); this.yRot = yRot; this.xRot = xRot; }
    public void moveTo(double x, double y, double z) { setPos(x, y, z); }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public Direction getDirection() { return Direction.fromYRot(yRot); }
    public double distanceToSqr(double px, double py, double pz) { double dx = x - px, dy = y - py, dz = z - pz; return dx * dx + dy * dy + dz * dz; }
    public double distanceToSqr(Vec3 pos) { return distanceToSqr(pos.x, pos.y, pos.z); }
    /**
     * Fixed standing height; Minecraft takes eye height from the entity's type and pose.
     */
    public double getEyeY() { return y + 1.62; }

    public UUID getUUID() { return uuid; }
    public RandomSource getRandom() { return random; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }
    /**
     * Empty: no fire state exists, whereas Minecraft puts the fire out.
     */
    public void clearFire() {}
    public boolean isRemoved() { return removed; }
    /**
     * Only sets a flag; Minecraft also records a removal reason and takes the entity out of its
     * level.
     */
    public void discard() { removed = true; }
}
