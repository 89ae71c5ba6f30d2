// Stand-in for Minecraft's WorldGenLevel (not the real library): only what this project calls.
package net.minecraft.world.level;

public interface WorldGenLevel extends LevelAccessor {
}
