// Stand-in for Mojang's Codec (not the real library): only what this project calls.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input, ops, ops.empty());
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    interface Enc<A> {
        <T> DataResult<T> encode(A input, DynamicOps<T> ops);
    }

    interface Dec<A> {
        <T> DataResult<A> decode(DynamicOps<T> ops, T input);
    }

    /** Builds a codec from a plain encoder and decoder (the decoder consumes the whole input). */
    static <A> Codec<A> of(Enc<A> enc, Dec<A> dec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                // The prefix is ignored, so the result is only this value; library encoders merge
                // their output into the prefix they are given.
                return enc.encode(input, ops);
            }

            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return dec.decode(ops, input).map(a -> Pair.of(a, ops.empty()));
            }
        };
    }

    Codec<String> STRING = of(new Enc<>() {
        public <T> DataResult<T> encode(String v, DynamicOps<T> ops) {
            return DataResult.success(ops.createString(v));
        }
    }, new Dec<>() {
        public <T> DataResult<String> decode(DynamicOps<T> ops, T in) {
            return ops.getStringValue(in);
        }
    });
    Codec<Boolean> BOOL = of(new Enc<>() {
        public <T> DataResult<T> encode(Boolean v, DynamicOps<T> ops) {
            return DataResult.success(ops.createBoolean(v));
        }
    }, new Dec<>() {
        public <T> DataResult<Boolean> decode(DynamicOps<T> ops, T in) {
            return ops.getBooleanValue(in);
        }
    });
    Codec<Integer> INT = number(Number::intValue);
    Codec<Float> FLOAT = number(Number::floatValue);

    private static <N extends Number> Codec<N> number(Function<Number, N> cast) {
        return of(new Enc<>() {
            public <T> DataResult<T> encode(N v, DynamicOps<T> ops) {
                return DataResult.success(ops.createNumeric(v));
            }
        }, new Dec<>() {
            public <T> DataResult<N> decode(DynamicOps<T> ops, T in) {
                return ops.getNumberValue(in).map(cast);
            }
        });
    }

    static Codec<Integer> intRange(int min, int max) {
        return INT.validate(v -> v >= min && v <= max ? DataResult.success(v)
                : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]", v));
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return of(new Enc<>() {
            public <T> DataResult<T> encode(Map<K, V> map, DynamicOps<T> ops) {
                Map<T, T> out = new LinkedHashMap<>();
                for (Map.Entry<K, V> e : map.entrySet()) {
                    DataResult<T> k = keyCodec.encodeStart(ops, e.getKey());
                    DataResult<T> v = valueCodec.encodeStart(ops, e.getValue());
                    if (k.isError()) return k;
                    if (v.isError()) return v;
                    out.put(k.getOrThrow(), v.getOrThrow());
                }
                return DataResult.success(ops.createMap(out));
            }
        }, new Dec<>() {
            public <T> DataResult<Map<K, V>> decode(DynamicOps<T> ops, T in) {
                return ops.getMapValues(in).flatMap(entries -> {
                    Map<K, V> out = new LinkedHashMap<>();
                    for (Pair<T, T> e : (Iterable<Pair<T, T>>) entries::iterator) {
                        DataResult<K> k = keyCodec.parse(ops, e.getFirst());
                        DataResult<V> v = valueCodec.parse(ops, e.getSecond());
                        // The first bad key or value fails the whole map with no partial result,
                        // and a repeated key overwrites the earlier entry; DataFixerUpper keeps
                        // the entries that decoded as a partial result and reports duplicate keys
                        // as errors.
                        if (k.isError()) return DataResult.error(() -> k.error().get().message());
                        if (v.isError()) return DataResult.error(() -> v.error().get().message());
                        out.put(k.getOrThrow(), v.getOrThrow());
                    }
                    return DataResult.success(out);
                });
            }
        });
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return of(new Enc<>() {
            public <T> DataResult<T> encode(List<A> list, DynamicOps<T> ops) {
                List<T> out = new ArrayList<>();
                for (A a : list) {
                    DataResult<T> r = self.encodeStart(ops, a);
                    if (r.isError()) return r;
                    out.add(r.getOrThrow());
                }
                return DataResult.success(ops.createList(out.stream()));
            }
        }, new Dec<>() {
            public <T> DataResult<List<A>> decode(DynamicOps<T> ops, T in) {
                return ops.getStream(in).flatMap(stream -> {
                    List<A> out = new ArrayList<>();
                    for (T t : (Iterable<T>) stream::iterator) {
                        DataResult<A> r = self.parse(ops, t);
                        // The first bad element fails the whole list with no partial result,
                        // unlike DataFixerUpper, which keeps the elements that decoded as a
                        // partial list.
                        if (r.isError()) return DataResult.error(() -> r.error().get().message());
                        out.add(r.getOrThrow());
                    }
                    return DataResult.success(out);
                });
            }
        });
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                  Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return from.apply(input).flatMap(a -> self.encode(a, ops, prefix));
            }

            @Override
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> to.apply(p.getFirst()).map(s -> Pair.<S, T>of(s, p.getSecond())));
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default Codec<A> validate(Function<A, DataResult<A>> check) {
        return flatXmap(check, check);
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.field(name, this, false, null);
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return MapCodec.field(name, this, true, defaultValue);
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.field(name, xmap(Optional::of, o -> o.orElse(null)), true, Optional.empty());
    }

    /** Map codec whose entry named typeKey (decoded with this codec) picks the codec for the other entries. */
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type,
                                  Function<? super A, ? extends MapCodec<? extends E>> codec) {
        Codec<A> self = this;
        return new MapCodec<E>() {
            @Override
            public <T> DataResult<E> decode(DynamicOps<T> ops, Map<String, T> input) {
                T key = input.get(typeKey);
                if (key == null) return DataResult.error(() -> "No key " + typeKey + " in " + input.keySet());
                return self.parse(ops, key).flatMap(a -> {
                    Map<String, T> rest = new LinkedHashMap<>(input);
                    rest.remove(typeKey);
                    return codec.apply(a).decode(ops, rest).map(e -> (E) e);
                });
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> DataResult<Map<String, T>> encode(E input, DynamicOps<T> ops, Map<String, T> out) {
                A a = type.apply(input);
                return self.encodeStart(ops, a).flatMap(key -> {
                    out.put(typeKey, key);
                    return ((MapCodec<E>) codec.apply(a)).encode(input, ops, out);
                });
            }
        }.codec();
    }
}
