// Stand-in for Minecraft's ShapedRecipe (not the real library): only what this project calls.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Grid recipe: "pattern" rows of key characters (space = empty), "key" map, "result" stack; mirrored shapes match too. */
public class ShapedRecipe implements CraftingRecipe {
    final List<String> pattern;
    final Map<String, Ingredient> key;
    final ItemStack result;
    final CraftingBookCategory category;
    private final int width;
    private final int height;
    private final NonNullList<Ingredient> ingredients;

    public ShapedRecipe(List<String> pattern, Map<String, Ingredient> key, ItemStack result, CraftingBookCategory category) {
        this.pattern = List.copyOf(pattern);
        this.key = Map.copyOf(key);
        this.result = result;
        this.category = category;
        this.height = pattern.size();
        this.width = pattern.isEmpty() ? 0 : pattern.get(0).length();
        this.ingredients = NonNullList.withSize(width * height, Ingredient.EMPTY);
        for (int r = 0; r < height; r++) {
            String row = pattern.get(r);
            if (row.length() != width) throw new IllegalArgumentException("Pattern rows must have the same width");
            for (int c = 0; c < width; c++) {
                char ch = row.charAt(c);
                if (ch == ' ') continue;
                Ingredient ing = key.get(String.valueOf(ch));
                if (ing == null) throw new IllegalArgumentException("Pattern uses undefined symbol '" + ch + "'");
                ingredients.set(c + r * width, ing);
            }
        }
    }

    @Override public NonNullList<Ingredient> getIngredients() { return ingredients; }
    @Override public CraftingBookCategory category() { return category; }
    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }
    @Override public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) { return result.copy(); }
    @Override public boolean canCraftInDimensions(int w, int h) { return w >= width && h >= height; }
    @Override public RecipeSerializer<?> getSerializer() { return RecipeSerializer.SHAPED_RECIPE; }

    @Override public boolean matches(CraftingInput input, Level level) {
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = -1, maxY = -1;
        for (int y = 0; y < input.height(); y++) for (int x = 0; x < input.width(); x++) {
            if (!input.getItem(x, y).isEmpty()) { minX = Math.min(minX, x); minY = Math.min(minY, y); maxX = Math.max(maxX, x); maxY = Math.max(maxY, y); }
        }
        if (maxX < 0) return false;
        if (maxX - minX + 1 != width || maxY - minY + 1 != height) return false;
        return matches(input, minX, minY, false) || matches(input, minX, minY, true);
    }

    private boolean matches(CraftingInput input, int ox, int oy, boolean mirrored) {
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) {
            Ingredient ing = ingredients.get((mirrored ? width - 1 - x : x) + y * width);
            ItemStack stack = input.getItem(ox + x, oy + y);
            if (ing.isEmpty() ? !stack.isEmpty() : !ing.test(stack)) return false;
        }
        return true;
    }

    public static class Serializer implements RecipeSerializer<ShapedRecipe> {
        /**
         * Reads no group or show_notification field, both of which the game's codec has.
         */
        private static final MapCodec<ShapedRecipe> CODEC = RecordCodecBuilder.<ShapedRecipe>mapCodec(i -> i.group(
                Codec.STRING.listOf().fieldOf("pattern").forGetter(r -> r.pattern),
                Codec.unboundedMap(Codec.STRING, Ingredient.CODEC_NONEMPTY).fieldOf("key").forGetter(r -> r.key),
                ItemStack.CODEC.fieldOf("result").forGetter(r -> r.result),
                CraftingBookCategory.CODEC.optionalFieldOf("category", CraftingBookCategory.MISC).forGetter(r -> r.category)
        ).apply(i, ShapedRecipe::new));
        /**
         * Sends no group string or notification flag, unlike the game's codec, so these bytes do
         * not follow the game's layout.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, ShapedRecipe> STREAM_CODEC = StreamCodec.of(
                (buf, r) -> {
                    buf.writeVarInt(r.width);
                    buf.writeVarInt(r.height);
                    for (Ingredient ing : r.ingredients) Ingredient.CONTENTS_STREAM_CODEC.encode(buf, ing);
                    ItemStack.STREAM_CODEC.encode(buf, r.result);
                    buf.writeVarInt(r.category.ordinal());
                },
                buf -> {
                    int w = buf.readVarInt(), h = buf.readVarInt();
                    java.util.List<String> pattern = new java.util.ArrayList<>();
                    Map<String, Ingredient> key = new java.util.HashMap<>();
                    int sym = 0;
                    for (int y = 0; y < h; y++) {
                        StringBuilder row = new StringBuilder();
                        for (int x = 0; x < w; x++) {
                            Ingredient ing = Ingredient.CONTENTS_STREAM_CODEC.decode(buf);
                            if (ing.isEmpty()) { row.append(' '); continue; }
                            String s = String.valueOf((char) ('A' + sym++));
                            key.put(s, ing);
                            row.append(s);
                        }
                        pattern.add(row.toString());
                    }
                    return new ShapedRecipe(pattern, key, ItemStack.STREAM_CODEC.decode(buf), CraftingBookCategory.values()[buf.readVarInt()]);
                });

        @Override public MapCodec<ShapedRecipe> codec() { return CODEC; }
        @Override public StreamCodec<RegistryFriendlyByteBuf, ShapedRecipe> streamCodec() { return STREAM_CODEC; }
    }
}
