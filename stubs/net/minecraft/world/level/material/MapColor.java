// Stand-in for Minecraft's MapColor (not the real library): only what this project calls.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor WOOD = new MapColor();

    private MapColor() {}
}
