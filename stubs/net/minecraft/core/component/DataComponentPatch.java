// Stand-in for Minecraft's DataComponentPatch (not the real library): only what this project calls.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/**
 * Changes against an item's default components: a value (present Optional) or a removal (empty Optional).
 * Saved as a map {"ns:id": value, "!ns:id": {}}; transient / unsynchronized components are left out of save / network.
 */
public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());
    public static final Codec<DataComponentPatch> CODEC = Codec.of(new Codec.Enc<>() {
        @Override
        public <T> DataResult<T> encode(DataComponentPatch patch, DynamicOps<T> ops) {
            Map<T, T> out = new LinkedHashMap<>();
            for (Map.Entry<DataComponentType<?>, Optional<?>> e : patch.map.entrySet()) {
                DataComponentType<?> type = e.getKey();
                if (type.isTransient()) continue;
                ResourceLocation id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
                if (id == null) return DataResult.error(() -> "Unregistered component " + type);
                if (e.getValue().isEmpty()) {
                    out.put(ops.createString("!" + id), ops.createMap(Map.of()));
                    continue;
                }
                DataResult<T> value = encodeValue(type, e.getValue().get(), ops);
                if (value.isError()) return value;
                out.put(ops.createString(id.toString()), value.getOrThrow());
            }
            return DataResult.success(ops.createMap(out));
        }
    }, new Codec.Dec<>() {
        @Override
        public <T> DataResult<DataComponentPatch> decode(DynamicOps<T> ops, T input) {
            return com.mojang.serialization.MapCodec.readMap(ops, input).flatMap(entries -> {
                Builder builder = builder();
                for (Map.Entry<String, T> e : entries.entrySet()) {
                    boolean removed = e.getKey().startsWith("!");
                    ResourceLocation id = ResourceLocation.tryParse(removed ? e.getKey().substring(1) : e.getKey());
                    DataComponentType<?> type = id == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.get(id);
                    if (type == null) return DataResult.error(() -> "No component with type: " + e.getKey());
                    if (removed) {
                        builder.remove(type);
                    } else {
                        DataResult<?> value = type.codecOrThrow().parse(ops, e.getValue());
                        if (value.isError()) return DataResult.error(() -> e.getKey() + ": " + value.error().get().message());
                        builder.map.put(type, Optional.of(value.getOrThrow()));
                    }
                }
                return DataResult.success(builder.build());
            });
        }
    });
    /**
     * Each entry goes out as a resource-location id plus a presence flag; Minecraft writes
     * separate added and removed counts with numeric registry ids, so these bytes do not match
     * Minecraft's wire format.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DataComponentPatch> STREAM_CODEC = StreamCodec.of((buf, patch) -> {
        var synced = patch.map.entrySet().stream().filter(e -> e.getKey().isNetworkSynchronized()).toList();
        buf.writeVarInt(synced.size());
        for (Map.Entry<DataComponentType<?>, Optional<?>> e : synced) {
            buf.writeResourceLocation(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey()));
            buf.writeBoolean(e.getValue().isPresent());
            e.getValue().ifPresent(v -> writeValue(buf, e.getKey(), v));
        }
    }, buf -> {
        Builder builder = builder();
        int size = buf.readVarInt();
        for (int i = 0; i < size; i++) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(buf.readResourceLocation());
            if (type == null) throw new IllegalStateException("Unknown component type in patch");
            builder.map.put(type, buf.readBoolean() ? Optional.of(type.streamCodec().decode(buf)) : Optional.empty());
        }
        return builder.build();
    });

    private final Map<DataComponentType<?>, Optional<?>> map;

    private DataComponentPatch(Map<DataComponentType<?>, Optional<?>> map) {
        this.map = map;
    }

    @SuppressWarnings("unchecked")
    private static <T, V> DataResult<T> encodeValue(DataComponentType<V> type, Object value, DynamicOps<T> ops) {
        return type.codecOrThrow().encodeStart(ops, (V) value);
    }

    @SuppressWarnings("unchecked")
    private static <V> void writeValue(RegistryFriendlyByteBuf buf, DataComponentType<V> type, Object value) {
        type.streamCodec().encode(buf, (V) value);
    }

    public static Builder builder() {
        return new Builder();
    }

    public Set<Map.Entry<DataComponentType<?>, Optional<?>>> entrySet() {
        return Collections.unmodifiableMap(map).entrySet();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataComponentPatch p && p.map.equals(map);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }

    @Override
    public String toString() {
        return "DataComponentPatch" + map;
    }

    public static final class Builder {
        private final Map<DataComponentType<?>, Optional<?>> map = new LinkedHashMap<>();

        public <T> Builder set(DataComponentType<T> type, T value) {
            map.put(type, Optional.of(value));
            return this;
        }

        public <T> Builder remove(DataComponentType<T> type) {
            map.put(type, Optional.empty());
            return this;
        }

        public DataComponentPatch build() {
            return map.isEmpty() ? EMPTY : new DataComponentPatch(new LinkedHashMap<>(map));
        }
    }
}
