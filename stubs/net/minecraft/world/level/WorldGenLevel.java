// Stand-in for Minecraft's WorldGenLevel (not the real library): only what this project calls.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface WorldGenLevel extends LevelAccessor {
    ServerLevel getLevel();
    default long getSeed() { return getLevel().getSeed(); }
}
