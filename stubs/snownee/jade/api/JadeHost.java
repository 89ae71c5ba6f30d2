// Stand-in for Jade's plugin host (not the real library): finds @WailaPlugin classes, registers them, builds tooltips.
package snownee.jade.api;

import java.util.ArrayList;
import java.util.List;
import mezz.jei.api.JeiHost;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import snownee.jade.api.config.IPluginConfig;

/**
 * Plain host. {@link #run()} finds classes annotated {@link WailaPlugin} under {@code fenrerel}, instantiates them,
 * calls every plugin's register(common) and then every plugin's registerClient(client).
 * {@link #tooltipFor(Level, BlockPos, Player)} runs the server data providers whose block-entity class matches into a
 * fresh CompoundTag, then the component providers whose block class matches, and returns the tooltip lines.
 */
public final class JadeHost {
    private static final List<DataEntry> DATA_PROVIDERS = new ArrayList<>();
    private static final List<ComponentEntry> COMPONENT_PROVIDERS = new ArrayList<>();
    private static final IPluginConfig CONFIG = new IPluginConfig() {
    };

    private JadeHost() {
    }

    private record DataEntry(IServerDataProvider<BlockAccessor> provider, Class<? extends BlockEntity> target) {
    }

    private record ComponentEntry(IBlockComponentProvider provider, Class<? extends Block> target) {
    }

    private record Accessor(Level getLevel, BlockEntity getBlockEntity, CompoundTag getServerData) implements BlockAccessor {
    }

    public static synchronized void run() {
        List<IWailaPlugin> plugins = new ArrayList<>();
        for (Class<?> cls : JeiHost.findAnnotatedClasses(WailaPlugin.class, "fenrerel")) {
            try {
                plugins.add((IWailaPlugin) cls.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create Jade plugin " + cls.getName(), e);
            }
        }
        DATA_PROVIDERS.clear();
        COMPONENT_PROVIDERS.clear();
        for (IWailaPlugin plugin : plugins) {
            plugin.register((provider, target) -> DATA_PROVIDERS.add(new DataEntry(provider, target)));
        }
        for (IWailaPlugin plugin : plugins) {
            plugin.registerClient((provider, target) -> COMPONENT_PROVIDERS.add(new ComponentEntry(provider, target)));
        }
    }

    /** Tooltip lines for the block at pos, as the looking player would get them. */
    public static synchronized List<Component> tooltipFor(Level level, BlockPos pos, Player player) {
        BlockState state = level.getBlockState(pos);
        BlockEntity blockEntity = level.getBlockEntity(pos);
        // Server data is filled in the same process, unlike Jade, which gets it from the server
        // over the network.
        Accessor accessor = new Accessor(level, blockEntity, new CompoundTag());
        if (blockEntity != null) {
            for (DataEntry entry : DATA_PROVIDERS) {
                if (entry.target().isInstance(blockEntity)) {
                    entry.provider().appendServerData(accessor.getServerData(), accessor);
                }
            }
        }
        List<Component> lines = new ArrayList<>();
        for (ComponentEntry entry : COMPONENT_PROVIDERS) {
            if (entry.target().isInstance(state.getBlock())) {
                entry.provider().appendTooltip(lines::add, accessor, CONFIG);
            }
        }
        return lines;
    }
}
