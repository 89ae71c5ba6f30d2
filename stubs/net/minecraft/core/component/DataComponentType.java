// Stand-in for Minecraft's DataComponentType (not the real library): only what this project calls.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** A typed item data slot: codec for saving (null = not saved), stream codec for syncing. */
public final class DataComponentType<T> {
    @Nullable
    private final Codec<T> codec;
    @Nullable
    private final StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;

    private DataComponentType(@Nullable Codec<T> codec, @Nullable StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
        this.codec = codec;
        this.streamCodec = streamCodec;
    }

    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    public Codec<T> codecOrThrow() {
        if (codec == null) throw new IllegalStateException(this + " is not a persistent component");
        return codec;
    }

    /** Throws for a component that is neither persistent nor network synchronized. */
    public StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec() {
        if (streamCodec == null) throw new IllegalStateException(this + " is not network synchronized");
        return streamCodec;
    }

    public boolean isNetworkSynchronized() {
        return streamCodec != null;
    }

    public boolean isTransient() {
        return codec == null;
    }

    @Override
    public String toString() {
        Object id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this);
        return id == null ? "DataComponentType[unregistered]" : id.toString();
    }

    public static final class Builder<T> {
        @Nullable
        private Codec<T> codec;
        @Nullable
        private StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;

        public Builder<T> persistent(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<T> networkSynchronized(StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
            this.streamCodec = streamCodec;
            return this;
        }

        /**
         * Ignored here; the game caches encoded values.
         */
        public Builder<T> cacheEncoding() {
            return this;
        }

        /** Without a stream codec the persistent codec is used over the network. */
        public DataComponentType<T> build() {
            // With neither codec set, this yields a type that is never saved or synced; the game's
            // build throws instead.
            return new DataComponentType<>(codec, streamCodec != null ? streamCodec : codec != null ? ByteBufCodecs.fromCodec(codec) : null);
        }
    }
}
