// Stand-in for Minecraft's NbtOps (not the real library): only what this project calls.
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {
    }

    @Override
    public Tag empty() {
        return EndTag.INSTANCE;
    }

    @Override
    public Tag createString(String value) {
        return StringTag.valueOf(value);
    }

    @Override
    public Tag createNumeric(Number value) {
        // Byte and Short values fall through to IntTag here, where Minecraft's NbtOps makes a
        // ByteTag or ShortTag.
        return value instanceof Long l ? LongTag.valueOf(l) : value instanceof Float f ? FloatTag.valueOf(f)
                : value instanceof Double d ? DoubleTag.valueOf(d) : IntTag.valueOf(value.intValue());
    }

    @Override
    public Tag createBoolean(boolean value) {
        return ByteTag.valueOf(value);
    }

    /** Elements of mixed types are each wrapped in a compound under the key "". */
    @Override
    public Tag createList(Stream<Tag> values) {
        List<Tag> all = values.toList();
        ListTag list = new ListTag();
        boolean mixed = all.stream().map(Tag::getId).distinct().count() > 1;
        for (Tag tag : all) {
            if (mixed) {
                CompoundTag wrapper = new CompoundTag();
                wrapper.put("", tag);
                list.add(wrapper);
            } else {
                list.add(tag);
            }
        }
        return list;
    }

    @Override
    public Tag createMap(Map<Tag, Tag> map) {
        CompoundTag tag = new CompoundTag();
        map.forEach((k, v) -> tag.put(k.getAsString(), v));
        return tag;
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<Stream<Tag>> getStream(Tag input) {
        if (input instanceof ListTag list) {
            List<Tag> out = new ArrayList<>();
            for (Tag tag : list) {
                out.add(tag instanceof CompoundTag c && c.size() == 1 && c.contains("") ? c.get("") : tag);
            }
            return DataResult.success(out.stream());
        }
        if (input instanceof IntArrayTag a) return DataResult.success(Arrays.stream(a.getAsIntArray()).mapToObj(IntTag::valueOf));
        return DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(Tag input) {
        if (input instanceof CompoundTag c) {
            return DataResult.success(c.getAllKeys().stream().map(k -> Pair.of(createString(k), c.get(k))));
        }
        return DataResult.error(() -> "Not a map: " + input);
    }
}
