// Stand-in for Minecraft's ServerLevel (not the real library): only what this project calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * Server-side in-memory level. {@link #tick()} also gives random ticks: each randomly ticking block gets
 * one with probability {@link #setRandomTickChance} (1 by default, i.e. every tick).
 */
public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private float randomTickChance = 1.0F;

    public ServerLevel(long seed) { this(null, seed); }

    public ServerLevel(MinecraftServer server, long seed) {
        super(false, seed);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(new HashMap<>(), this::registryAccess);
        if (server != null && server.getLevel(dimension()) == null) server.addLevel(dimension(), this);
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public ServerLevel getLevel() { return this; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public void setRandomTickChance(float chance) { randomTickChance = chance; }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> list = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p) list.add(p);
        return list;
    }

    @Override
    public void tick() {
        super.tick();
        for (Map.Entry<BlockPos, BlockState> e : new ArrayList<>(blocks.entrySet())) {
            BlockState state = e.getValue();
            if (state.isRandomlyTicking() && getBlockState(e.getKey()) == state && (randomTickChance >= 1.0F || random.nextFloat() < randomTickChance)) {
                state.randomTick(this, e.getKey(), random);
            }
        }
    }
}
