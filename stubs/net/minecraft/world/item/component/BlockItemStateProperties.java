// Stand-in for Minecraft's BlockItemStateProperties (not the real library): only what this project calls.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import java.util.Map;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public record BlockItemStateProperties(Map<String, String> properties) {
    public static final BlockItemStateProperties EMPTY = new BlockItemStateProperties(Map.of());
    public static final Codec<BlockItemStateProperties> CODEC =
            Codec.unboundedMap(Codec.STRING, Codec.STRING).xmap(BlockItemStateProperties::new, BlockItemStateProperties::properties);
    public static final StreamCodec<ByteBuf, BlockItemStateProperties> STREAM_CODEC =
ByteBufCodecs.fromCodec(CODEC);

    public BlockItemStateProperties { properties = Map.copyOf(properties); }

    public BlockState apply(BlockState state) {
        for (Map.Entry<String, String> e : properties.entrySet()) {
            Property<?> property = state.getBlock().getStateDefinition().getProperty(e.getKey());
            if (property != null) state = set(state, property, e.getValue());
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState set(BlockState state, Property<T> property, String value) {
        return property.getValue(value).map(v -> state.hasProperty(property) ? state.setValue(property, v) : state).orElse(state);
    }

    public boolean isEmpty() { return properties.isEmpty(); }
}
