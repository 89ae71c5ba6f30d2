// Stand-in for Mojang's DynamicOps (not the real library): only what this project calls.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

/** Format adapter. Maps use string keys (created with createString). */
public interface DynamicOps<T> {
    T empty();

    T createString(String value);

    /** The number in the matching format type (int, long, float or double). */
    T createNumeric(Number value);

    T createBoolean(boolean value);

    T createList(Stream<T> values);

    T createMap(Map<T, T> map);

    DataResult<String> getStringValue(T input);

    DataResult<Number> getNumberValue(T input);

    default DataResult<Boolean> getBooleanValue(T input) {
        return getNumberValue(input).map(n -> n.byteValue() != 0);
    }

    DataResult<Stream<T>> getStream(T input);

    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    /** Rebuilds input in the target format: maps, lists, numbers, then strings; anything else becomes empty. */
    default <U> U convertTo(DynamicOps<U> target, T input) {
        Optional<Stream<Pair<T, T>>> map = getMapValues(input).result();
        if (map.isPresent()) {
            Map<U, U> out = new LinkedHashMap<>();
            map.get().forEach(entry -> out.put(convertTo(target, entry.getFirst()), convertTo(target, entry.getSecond())));
            return target.createMap(out);
        }
        Optional<Stream<T>> list = getStream(input).result();
        if (list.isPresent()) {
            return target.createList(list.get().map(element -> convertTo(target, element)));
        }
        // Booleans and numeric strings become numbers here when getNumberValue accepts them;
        // DataFixerUpper's JsonOps keeps them as booleans and strings.
        Optional<Number> number = getNumberValue(input).result();
        if (number.isPresent()) {
            Number value = number.get();
            double d = value.doubleValue();
            return target.createNumeric(value instanceof Integer || value instanceof Long || value instanceof Float ? value
                    : value instanceof Short || value instanceof Byte || d == Math.rint(d) && Math.abs(d) <= Integer.MAX_VALUE ? (Number) value.intValue()
                    : (Number) d);
        }
        return getStringValue(input).result().map(target::createString).orElseGet(target::empty);
    }
}
