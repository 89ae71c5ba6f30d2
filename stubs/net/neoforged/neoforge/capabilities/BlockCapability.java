// Stand-in for NeoForge's BlockCapability (not the real library): only what this project calls.
package net.neoforged.neoforge.capabilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** Providers are stored per block entity type by {@link RegisterCapabilitiesEvent#registerBlockEntity}. */
public final class BlockCapability<T, C> extends BaseCapability<T, C> {
    private final Map<BlockEntityType<?>, ICapabilityProvider<?, C, T>> providers = new ConcurrentHashMap<>();

    private BlockCapability(ResourceLocation name) {
        super(name);
    }

    public static <T> BlockCapability<T, Direction> createSided(ResourceLocation name, Class<T> typeClass) {
        return new BlockCapability<>(name);
    }

    <BE extends BlockEntity> void register(BlockEntityType<BE> type, ICapabilityProvider<? super BE, C, T> provider) {
        // A second provider for the same block entity type throws here; NeoForge instead keeps
        // every provider and asks them in registration order until one returns non-null.
        if (providers.putIfAbsent(type, provider) != null)
            throw new IllegalArgumentException("Duplicate " + this + " provider for block entity type " + type);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public T getCapability(Level level, BlockPos pos, @Nullable BlockState state, @Nullable BlockEntity blockEntity, C context) {
        if (blockEntity == null) blockEntity = level.getBlockEntity(pos);
        if (blockEntity == null) return null;
        ICapabilityProvider<BlockEntity, C, T> provider = (ICapabilityProvider<BlockEntity, C, T>) providers.get(blockEntity.getType());
        return provider == null ? null : provider.getCapability(blockEntity, context);
    }
}
