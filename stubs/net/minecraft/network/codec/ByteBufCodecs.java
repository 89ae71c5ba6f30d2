// Stand-in for Minecraft's ByteBufCodecs (not the real library): only what this project calls.
package net.minecraft.network.codec;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

import net.minecraft.nbt.NbtOps;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.VarInt;

public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(VarInt::write, VarInt::read);
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(Short.MAX_VALUE);

    private ByteBufCodecs() {
    }

    /** VarInt byte length + UTF-8 bytes; longer than maxLength chars fails on both sides. */
    public static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return StreamCodec.of((buf, s) -> FriendlyByteBuf.writeUtf(buf, s, maxLength), buf -> FriendlyByteBuf.readUtf(buf, maxLength));
    }

    public static <T> StreamCodec<ByteBuf, T> idMapper(IntFunction<T> byId, ToIntFunction<T> toId) {
        return StreamCodec.of((buf, v) -> VarInt.write(buf, toId.applyAsInt(v)), buf -> byId.apply(VarInt.read(buf)));
    }

    /** Network form of a Codec: the value's NBT (through NbtOps); failures throw. */
    public static <T> StreamCodec<ByteBuf, T> fromCodec(Codec<T> codec) {
        return StreamCodec.of(
                (buf, v) -> FriendlyByteBuf.writeNbt(buf, codec.encodeStart(NbtOps.INSTANCE, v)
                        .getOrThrow(m -> new IllegalArgumentException("Failed to encode: " + m + " " + v))),
                buf -> codec.parse(NbtOps.INSTANCE, FriendlyByteBuf.readNbt(buf))
                        .getOrThrow(m -> new IllegalArgumentException("Failed to decode: " + m)));
    }
}
