// Stand-in for Minecraft's StreamCodec (not the real library): only what this project calls.
package net.minecraft.network.codec;

import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;

import java.util.function.BiFunction;
import java.util.function.Function;

/** Writes/reads a value to/from a buffer of type B. */
@SuppressWarnings({"unchecked", "rawtypes"})
public interface StreamCodec<B, V> extends StreamDecoder<B, V>, StreamEncoder<B, V> {
    static <B, V> StreamCodec<B, V> of(StreamEncoder<B, V> encoder, StreamDecoder<B, V> decoder) {
        return new StreamCodec<>() {
            @Override
            public V decode(B buffer) {
                return decoder.decode(buffer);
            }

            @Override
            public void encode(B buffer, V value) {
                encoder.encode(buffer, value);
            }
        };
    }

    default <O> StreamCodec<B, O> map(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) {
        StreamCodec<B, V> self = this;
        return of((buffer, o) -> self.encode(buffer, from.apply(o)), buffer -> to.apply(self.decode(buffer)));
    }

    static <B, C, T1> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            Function<T1, C> ctor) {
        return fields(new StreamCodec[]{c1}, new Function[]{g1}, v -> ctor.apply((T1) v[0]));
    }

    static <B, C, T1, T2> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            BiFunction<T1, T2, C> ctor) {
        return fields(new StreamCodec[]{c1, c2}, new Function[]{g1, g2}, v -> ctor.apply((T1) v[0], (T2) v[1]));
    }

    static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3,
            StreamCodec<? super B, T4> c4, Function<C, T4> g4,
            Function4<T1, T2, T3, T4, C> ctor) {
        return fields(new StreamCodec[]{c1, c2, c3, c4}, new Function[]{g1, g2, g3, g4},
                v -> ctor.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3]));
    }

    static <B, C, T1, T2, T3, T4, T5> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3,
            StreamCodec<? super B, T4> c4, Function<C, T4> g4,
            StreamCodec<? super B, T5> c5, Function<C, T5> g5,
            Function5<T1, T2, T3, T4, T5, C> ctor) {
        return fields(new StreamCodec[]{c1, c2, c3, c4, c5}, new Function[]{g1, g2, g3, g4, g5},
                v -> ctor.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4]));
    }

    /** Encodes each field through its getter, in order; decodes them in the same order and calls the constructor. */
    private static <B, C> StreamCodec<B, C> fields(StreamCodec[] codecs, Function[] getters, Function<Object[], C> ctor) {
        return of((buffer, value) -> {
            for (int i = 0; i < codecs.length; i++) codecs[i].encode(buffer, getters[i].apply(value));
        }, buffer -> {
            Object[] values = new Object[codecs.length];
            for (int i = 0; i < values.length; i++) values[i] = codecs[i].decode(buffer);
            return ctor.apply(values);
        });
    }
}
