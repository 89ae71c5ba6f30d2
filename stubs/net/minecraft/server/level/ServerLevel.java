// Stand-in for Minecraft's ServerLevel (not the real library): only what this project calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * Server-side in-memory level with its players. {@link #tick()} also gives every randomly ticking block a random tick
 * and broadcasts each player's open menu, as the player tick does.
 */
public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(MinecraftServer server, long seed) {
        super(false, seed);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(new HashMap<>(), this::registryAccess);
        if (server != null && server.getLevel(dimension()) == null) server.addLevel(dimension(), this);
    }

    @Override public MinecraftServer getServer() { return server; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public List<ServerPlayer> players() { return players; }

    @Override
    public void tick() {
        super.tick();
        for (Map.Entry<BlockPos, BlockState> e : new ArrayList<>(blocks.entrySet())) {
            BlockState state = e.getValue();
            // Every randomly ticking block ticks each time; the game picks a few random positions
            // per chunk section.
            if (state.isRandomlyTicking() && getBlockState(e.getKey()) == state) {
                state.randomTick(this, e.getKey(), random);
            }
        }
        for (ServerPlayer player : players) player.containerMenu.broadcastChanges();
    }
}
