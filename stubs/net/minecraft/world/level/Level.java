// Stand-in for Minecraft's Level (not the real library): only what this project calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.BlockCapability;

/**
 * An in-memory world: block states and block entities by position (air elsewhere), entities in a list,
 * a settable redstone signal map, rain and one biome. {@link #tick()} advances game time,
 * runs due scheduled ticks and every block entity ticker.
 */
public class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")), ResourceLocation.withDefaultNamespace("overworld"));

    public final boolean isClientSide;
    public final RandomSource random;
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final Map<BlockPos, Integer> signals = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    /** Every sendBlockUpdated position, in order (for inspection). */
    public final List<BlockPos> blockUpdates = new ArrayList<>();
    /** Every updateNeighbourForOutputSignal position, in order (comparator refreshes). */
    public final List<BlockPos> outputSignalUpdates = new ArrayList<>();
    private long gameTime;
    private boolean raining;
    private final Holder<Biome> biome = Holder.direct(new Biome(true, 0.8F, 0.4F));
    private Level client;
    private final DamageSources damageSources = new DamageSources();

    public Level(boolean isClientSide) { this(isClientSide, 0L); }

    public Level(boolean isClientSide, long seed) {
        this.isClientSide = isClientSide;
        this.random = RandomSource.create(seed);
    }

    public DamageSources damageSources() { return damageSources; }
    public ResourceKey<Level> dimension() { return OVERWORLD; }
    @Override public boolean isClientSide() { return isClientSide; }
    public RandomSource getRandom() { return random; }
    /**
     * Null unless a subclass overrides it, and then registryAccess and getRecipeManager give null
     * too; the game's Level always has registry access.
     */
    public MinecraftServer getServer() { return null; }
    public long getGameTime() { return gameTime; }

    public RegistryAccess registryAccess() { return getServer() != null ? getServer().registryAccess() : null; }
    public RecipeManager getRecipeManager() { return getServer() != null ? getServer().getRecipeManager() : null; }

    /** Pairs this server-side level with a client-side one: sendBlockUpdated copies states and update tags to it. */
    public void linkClient(Level clientLevel) { client = clientLevel; }

    // ---- blocks ----
    @Override public BlockState getBlockState(BlockPos pos) {
        BlockState s = blocks.get(pos);
        return s == null ? Blocks.AIR.defaultBlockState() : s;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        boolean moved = (flags & Block.UPDATE_MOVE_BY_PISTON) != 0;
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        if (!isClientSide) old.onRemove(this, pos, state, moved);
        if (old.hasBlockEntity() && !old.is(state.getBlock())) removeBlockEntity(pos);
        if (!isClientSide) state.onPlace(this, pos, old, moved);
        if (state.hasBlockEntity() && getBlockState(pos) == state) {
            BlockEntity be = blockEntities.get(pos);
            if (be == null) {
                be = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
                if (be != null) setBlockEntity(be);
            } else {
                be.setBlockState(state);
            }
        }
        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            blockUpdated(pos, old.getBlock());
            if (state.hasAnalogOutputSignal()) updateNeighbourForOutputSignal(pos, state.getBlock());
        }
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            state.updateNeighbourShapes(this, pos, flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS), recursionLeft - 1);
        }
        return true;
    }

    @Override public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity entity, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock) Block.dropResources(state, this, pos, state.hasBlockEntity() ? getBlockEntity(pos) : null, entity, net.minecraft.world.item.ItemStack.EMPTY);
        // Unlike the game, no break particles, sound or game event are emitted; only the drops and
        // the block change happen.
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL, recursionLeft);
    }

    /** Notifies the six neighbours that the block at pos changed. */
    public void blockUpdated(BlockPos pos, Block block) { updateNeighborsAt(pos, block); }
    public void updateNeighborsAt(BlockPos pos, Block block) {
        for (Direction d : Direction.values()) neighborChanged(pos.relative(d), block, pos);
    }
    public void neighborChanged(BlockPos pos, Block neighbor, BlockPos neighborPos) {
        if (!isClientSide) getBlockState(pos).handleNeighborChanged(this, pos, neighbor, neighborPos, false);
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        blockUpdates.add(pos.immutable());
        if (client == null || isClientSide) return;
        client.setBlock(pos, newState, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        BlockEntity be = getBlockEntity(pos);
        BlockEntity mirror = client.getBlockEntity(pos);
        if (be != null && mirror != null && be.getUpdatePacket() != null) {
            CompoundTag tag = be.getUpdateTag(registryAccess());
            if (!tag.isEmpty()) mirror.loadWithComponents(tag, client.registryAccess() != null ? client.registryAccess() : registryAccess());
        }
    }

    /**
     * Only records the position; the game notifies comparators around it.
     */
    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) { outputSignalUpdates.add(pos.immutable()); }

    // ---- block entities ----
    @Override public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.get(pos);
        return be == null || be.isRemoved() ? null : be;
    }
    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.getBlockPos();
        if (!getBlockState(pos).hasBlockEntity()) return;
        be.setLevel(this);
        be.clearRemoved();
        BlockEntity old = blockEntities.put(pos, be);
        if (old != null && old != be) old.setRemoved();
        be.onLoad();
    }
    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }
    /**
     * Does nothing here; the game marks the chunk as needing to be saved.
     */
    public void blockEntityChanged(BlockPos pos) {}

    // ---- ticking ----
    public void scheduleTick(BlockPos pos, Block block, int delay) { scheduledTicks.add(new ScheduledTick(pos.immutable(), block, gameTime + delay)); }

    /** One game tick: time, due scheduled block ticks (server only), then every block entity ticker. */
    public void tick() {
        gameTime++;
        if (!isClientSide && this instanceof net.minecraft.server.level.ServerLevel server) {
            List<ScheduledTick> due = scheduledTicks.stream().filter(t -> t.time <= gameTime).toList();
            scheduledTicks.removeAll(due);
            for (ScheduledTick t : due) {
                BlockState s = getBlockState(t.pos);
                if (s.is(t.block)) s.tick(server, t.pos, random);
            }
        }
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.isRemoved() || blockEntities.get(be.getBlockPos()) != be) continue;
            BlockState state = getBlockState(be.getBlockPos());
            if (state.getBlock() instanceof EntityBlock eb) tickBlockEntity(eb, state, be.getType(), be);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(EntityBlock block, BlockState state, BlockEntityType<T> type, BlockEntity be) {
        BlockEntityTicker<T> ticker = block.getTicker(this, state, type);
        if (ticker != null) ticker.tick(this, be.getBlockPos(), state, (T) be);
    }

    public void tick(int ticks) { for (int i = 0; i < ticks; i++) tick(); }

    // ---- redstone ----
    /** Sets the power (0..15) that the given position emits to all its neighbours. */
    public void setSignal(BlockPos source, int power) {
        if (power <= 0) signals.remove(source.immutable()); else signals.put(source.immutable(), Math.min(15, power));
    }
    public int getSignal(BlockPos pos, Direction direction) {
        int set = signals.getOrDefault(pos, 0);
        BlockState s = getBlockState(pos);
        return Math.max(set, s.isSignalSource() ? s.getSignal(this, pos, direction) : 0);
    }
    public boolean hasNeighborSignal(BlockPos pos) { return getBestNeighborSignal(pos) > 0; }
    public int getBestNeighborSignal(BlockPos pos) {
        int best = 0;
        for (Direction d : Direction.values()) best = Math.max(best, getSignal(pos.relative(d), d));
        return best;
    }

    // ---- entities ----
    public boolean addFreshEntity(Entity entity) { entities.add(entity); return true; }
    public List<Entity> getEntities() { return entities; }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }
    /**
     * Tests each entity's position point against the box, where the game tests its bounding box
     * for intersection.
     */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> list = new ArrayList<>();
        for (Entity e : entities) if (type.isInstance(e) && box.contains(e.getX(), e.getY(), e.getZ()) && filter.test(type.cast(e))) list.add(type.cast(e));
        return list;
    }
    /** True when the block at the entity's feet has no collision shape. */
    public boolean noCollision(Entity entity) {
        // The game instead tests the entity's whole bounding box against blocks, world border and
        // other entities.
        BlockPos p = new BlockPos((int) Math.floor(entity.getX()), (int) Math.floor(entity.getY()), (int) Math.floor(entity.getZ()));
        return getBlockState(p).getCollisionShape(this, p).isEmpty();
    }
    /**
     * Both playSound overloads drop the sound; the game plays it or sends it to players.
     */
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    // ---- environment ----
    @Override public Holder<Biome> getBiome(BlockPos pos) { return biome; }
    /**
     * This is an approximation: sky counts as 15 whenever canSeeSky holds, and emitted light
     * reaches only one block (its level minus one); the game reads its light engine, with full
     * propagation and sky darkening.
     */
    public int getMaxLocalRawBrightness(BlockPos pos) {
        int sky = canSeeSky(pos) ? 15 : 0;
        int emitted = 0;
        for (Direction d : Direction.values()) emitted = Math.max(emitted, getBlockState(pos.relative(d)).getLightEmission() - 1);
        return Math.max(sky, Math.max(emitted, getBlockState(pos).getLightEmission()));
    }
    public boolean canSeeSky(BlockPos pos) { return getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()) <= pos.getY(); }
    public void setRaining(boolean raining) { this.raining = raining; }
    /**
     * Checks only the biome's precipitation flag; the game also requires the biome at this
     * position to be warm enough for rain rather than snow.
     */
    public boolean isRainingAt(BlockPos pos) { return raining && canSeeSky(pos) && biome.value().hasPrecipitation(); }

    @Override public int getHeight(Heightmap.Types type, int x, int z) {
        int top = getMinBuildHeight();
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            if (p.getX() == x && p.getZ() == z && p.getY() + 1 > top && type.isOpaque(e.getValue())) top = p.getY() + 1;
        }
        return top;
    }

    /** Walks the blocks along the segment and returns the first non-air (or picked fluid) block hit. */
    public BlockHitResult clip(ClipContext ctx) {
        // Samples the segment sixteen times per block length instead of the game's exact voxel
        // traversal, so corners can be skipped, any non-empty shape counts as a whole-block hit,
        // the hit location is a sample point rather than the surface point, and inside is always
        // false.
        Vec3 from = ctx.getFrom(), to = ctx.getTo(), d = to.subtract(from);
        double len = d.length();
        int steps = Math.max(1, (int) Math.ceil(len * 16));
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            Vec3 p = from.add(d.scale(i / (double) steps));
            BlockPos bp = new BlockPos((int) Math.floor(p.x), (int) Math.floor(p.y), (int) Math.floor(p.z));
            if (bp.equals(last)) continue;
            BlockState s = getBlockState(bp);
            boolean hitBlock = !s.isAir() && !s.liquid() && (ctx.block() != ClipContext.Block.COLLIDER || !s.getCollisionShape(this, bp).isEmpty());
            if (hitBlock || ctx.fluid().canPick(s.getFluidState())) {
                Direction face = last == null ? Direction.UP : faceBetween(bp, last);
                return new BlockHitResult(p, face, bp, false);
            }
            last = bp;
        }
        return BlockHitResult.miss(to, nearest(d.normalize()), new BlockPos((int) Math.floor(to.x), (int) Math.floor(to.y), (int) Math.floor(to.z)));
    }
    private static Direction nearest(Vec3 v) {
        Direction best = Direction.NORTH;
        double bestDot = -Double.MAX_VALUE;
        for (Direction d : Direction.values()) {
            double dot = v.x * d.getStepX() + v.y * d.getStepY() + v.z * d.getStepZ();
            if (dot > bestDot) { bestDot = dot; best = d; }
        }
        return best;
    }
    private static Direction faceBetween(BlockPos hit, BlockPos from) {
        for (Direction dd : Direction.values()) if (hit.relative(dd).equals(from)) return dd;
        return Direction.UP;
    }

    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        return capability.getCapability(this, pos, null, null, context);
    }

    @Override public void close() {}

    private record ScheduledTick(BlockPos pos, Block block, long time) {}
}
