// Stand-in for Minecraft's Ingredient (not the real library): only what this project calls.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.crafting.ICustomIngredient;
import net.neoforged.neoforge.common.crafting.IngredientType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** A list of alternatives: items, item tags, or one custom ingredient (with a "type" in JSON). */
public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of(), null);

    public static final Codec<Ingredient> CODEC = codec(true);
    public static final Codec<Ingredient> CODEC_NONEMPTY = codec(false);
    /**
     * Every ingredient goes over the wire as its resolved item list here, so a custom ingredient
     * arrives as a plain item ingredient without its own test; NeoForge sends custom ingredients
     * through their type's stream codec.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of(
            (buf, ingredient) -> {
                ItemStack[] items = ingredient.getItems();
                buf.writeVarInt(items.length);
                for (ItemStack s : items) ItemStack.STREAM_CODEC.encode(buf, s);
            },
            buf -> {
                int n = buf.readVarInt();
                ItemStack[] items = new ItemStack[n];
                for (int i = 0; i < n; i++) items[i] = ItemStack.STREAM_CODEC.decode(buf);
                return of(items);
            });

    /** Either an item stack or an item tag. */
    private record Value(@Nullable ItemStack stack, @Nullable TagKey<Item> tag) {
        Stream<ItemStack> items() {
            if (stack != null) return Stream.of(stack);
            List<ItemStack> out = new ArrayList<>();
            for (Holder<Item> h : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) out.add(new ItemStack(h.value()));
            return out.stream();
        }
        boolean test(ItemStack s) { return stack != null ? s.is(stack.getItem()) : s.is(tag); }
    }

    private final List<Value> values;
    @Nullable private final ICustomIngredient custom;
    @Nullable private ItemStack[] itemStacks;

    private Ingredient(List<Value> values, @Nullable ICustomIngredient custom) {
        this.values = values;
        this.custom = custom;
    }

    public Ingredient(ICustomIngredient custom) { this(List.of(), custom); }

    public static Ingredient of(ItemStack... stacks) { return of(Arrays.stream(stacks)); }
    public static Ingredient of(Stream<ItemStack> stacks) {
        List<Value> values = stacks.filter(s -> !s.isEmpty()).map(s -> new Value(s, null)).toList();
        return values.isEmpty() ? EMPTY : new Ingredient(values, null);
    }
    public static Ingredient of(TagKey<Item> tag) { return new Ingredient(List.of(new Value(null, tag)), null); }

    @Override public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (custom != null) return custom.test(stack);
        if (values.isEmpty()) return stack.isEmpty();
        for (Value v : values) if (v.test(stack)) return true;
        return false;
    }

    public ItemStack[] getItems() {
        if (itemStacks == null) {
            Stream<ItemStack> s = custom != null ? custom.getItems() : values.stream().flatMap(Value::items);
            itemStacks = s.distinct().toArray(ItemStack[]::new);
        }
        return itemStacks;
    }

    public boolean isEmpty() { return custom == null && values.isEmpty(); }

    @Override public boolean equals(Object o) {
        return o instanceof Ingredient other && values.equals(other.values) && java.util.Objects.equals(custom, other.custom);
    }
    @Override public int hashCode() { return values.hashCode() * 31 + java.util.Objects.hashCode(custom); }
    @Override public String toString() { return custom != null ? "Ingredient{" + custom + "}" : "Ingredient" + values; }

    // ---- JSON/NBT codec: {"item": id} | {"tag": id} | {"type": custom, ...} | [ ... ]
    private static Codec<Ingredient> codec(boolean allowEmpty) {
        return Codec.of(new Codec.Enc<Ingredient>() {
            @Override public <T> DataResult<T> encode(Ingredient ingredient, DynamicOps<T> ops) { return encodeIngredient(ingredient, ops); }
        }, new Codec.Dec<Ingredient>() {
            @Override public <T> DataResult<Ingredient> decode(DynamicOps<T> ops, T input) {
                return decodeIngredient(ops, input).flatMap(i -> !allowEmpty && i.isEmpty()
                        ? DataResult.error(() -> "Ingredient cannot be empty") : DataResult.success(i));
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> DataResult<T> encodeIngredient(Ingredient ingredient, DynamicOps<T> ops) {
        if (ingredient.custom != null) {
            IngredientType type = ingredient.custom.getType();
            ResourceLocation key = BuiltInRegistries.getOrCreate(NeoForgeRegistries.Keys.INGREDIENT_TYPES).getKey(type);
            DataResult<Map<String, T>> body = type.codec().encode(ingredient.custom, ops, new LinkedHashMap<>());
            return body.map(m -> {
                Map<T, T> out = new LinkedHashMap<>();
                out.put(ops.createString("type"), ops.createString(String.valueOf(key)));
                m.forEach((k, v) -> out.put(ops.createString(k), v));
                return ops.createMap(out);
            });
        }
        List<T> encoded = new ArrayList<>();
        for (Value v : ingredient.values) {
            Map<T, T> m = new LinkedHashMap<>();
            if (v.stack != null) m.put(ops.createString("item"), ops.createString(BuiltInRegistries.ITEM.getKey(v.stack.getItem()).toString()));
            else m.put(ops.createString("tag"), ops.createString(v.tag.location().toString()));
            encoded.add(ops.createMap(m));
        }
        return DataResult.success(encoded.size() == 1 ? encoded.get(0) : ops.createList(encoded.stream()));
    }

    private static <T> DataResult<Ingredient> decodeIngredient(DynamicOps<T> ops, T input) {
        DataResult<Stream<T>> list = ops.getStream(input);
        if (!list.isError()) {
            List<Value> values = new ArrayList<>();
            for (T element : (Iterable<T>) list.getOrThrow()::iterator) {
                DataResult<Ingredient> one = decodeIngredient(ops, element);
                if (one.isError()) return one;
                Ingredient ing = one.getOrThrow();
                if (ing.custom != null) return DataResult.error(() -> "Custom ingredient inside a list");
                values.addAll(ing.values);
            }
            return DataResult.success(values.isEmpty() ? EMPTY : new Ingredient(values, null));
        }
        return MapCodec.readMap(ops, input).flatMap(map -> {
            if (map.containsKey("type")) {
                return ops.getStringValue(map.get("type")).flatMap(typeName -> {
                    IngredientType<?> type = BuiltInRegistries.getOrCreate(NeoForgeRegistries.Keys.INGREDIENT_TYPES).get(ResourceLocation.parse(typeName));
                    if (type == null) return DataResult.error(() -> "Unknown ingredient type " + typeName);
                    Map<String, T> rest = new LinkedHashMap<>(map);
                    rest.remove("type");
                    return type.codec().decode(ops, rest).map(c -> new Ingredient(c));
                });
            }
            if (map.containsKey("item")) {
                return ops.getStringValue(map.get("item")).flatMap(id -> {
                    ResourceLocation rl = ResourceLocation.parse(id);
                    if (!BuiltInRegistries.ITEM.containsKey(rl)) return DataResult.error(() -> "Unknown item " + id);
                    return DataResult.success(new Ingredient(List.of(new Value(new ItemStack(BuiltInRegistries.ITEM.get(rl)), null)), null));
                });
            }
            if (map.containsKey("tag")) {
                return ops.getStringValue(map.get("tag")).map(id ->
                        new Ingredient(List.of(new Value(null, TagKey.create(Registries.ITEM, ResourceLocation.parse(id)))), null));
            }
            return DataResult.error(() -> "Ingredient needs item, tag or type: " + map.keySet());
        });
    }
}
