// Stand-in for Minecraft's ShapelessRecipe (not the real library): only what this project calls.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Unordered recipe: every non-empty input stack must be matched by a distinct ingredient. */
public class ShapelessRecipe implements CraftingRecipe {
    /**
     * Unlike the game, which rejects patterns over three rows or columns and keys that define
     * symbols the pattern never uses, this constructor accepts both.
     */
    final ItemStack result;
    final NonNullList<Ingredient> ingredients;
    final CraftingBookCategory category;

    /**
     * Takes no group argument, unlike the game's constructor, which takes it first.
     */
    public ShapelessRecipe(CraftingBookCategory category, ItemStack result, List<Ingredient> ingredients) {
        this.category = category;
        this.result = result;
        this.ingredients = NonNullList.create();
        this.ingredients.addAll(ingredients);
    }

    @Override public NonNullList<Ingredient> getIngredients() { return ingredients; }
    @Override public CraftingBookCategory category() { return category; }
    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }
    @Override public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) { return result.copy(); }
    @Override public boolean canCraftInDimensions(int w, int h) { return w * h >= ingredients.size(); }
    @Override public RecipeSerializer<?> getSerializer() { return RecipeSerializer.SHAPELESS_RECIPE; }

    @Override public boolean matches(CraftingInput input, Level level) {
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < input.size(); i++) if (!input.getItem(i).isEmpty()) stacks.add(input.getItem(i));
        return stacks.size() == ingredients.size() && assign(stacks, 0, new boolean[ingredients.size()]);
    }

    private boolean assign(List<ItemStack> stacks, int index, boolean[] used) {
        if (index == stacks.size()) return true;
        for (int j = 0; j < ingredients.size(); j++) {
            if (!used[j] && ingredients.get(j).test(stacks.get(index))) {
                used[j] = true;
                if (assign(stacks, index + 1, used)) return true;
                used[j] = false;
            }
        }
        return false;
    }

    public static class Serializer implements RecipeSerializer<ShapelessRecipe> {
        /**
         * There is no count check here: the game's codec rejects an empty ingredient list or more
         * than nine ingredients, and it also reads an optional group.
         */
        private static final MapCodec<ShapelessRecipe> CODEC = RecordCodecBuilder.<ShapelessRecipe>mapCodec(i -> i.group(
                CraftingBookCategory.CODEC.optionalFieldOf("category", CraftingBookCategory.MISC).forGetter(r -> r.category),
                ItemStack.CODEC.fieldOf("result").forGetter(r -> r.result),
                Ingredient.CODEC_NONEMPTY.listOf().fieldOf("ingredients").forGetter(r -> r.ingredients)
        ).apply(i, ShapelessRecipe::new));
        /**
         * Sends no group string, which the game's codec writes first.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, ShapelessRecipe> STREAM_CODEC = StreamCodec.of(
                (buf, r) -> {
                    buf.writeVarInt(r.category.ordinal());
                    buf.writeVarInt(r.ingredients.size());
                    for (Ingredient ing : r.ingredients) Ingredient.CONTENTS_STREAM_CODEC.encode(buf, ing);
                    ItemStack.STREAM_CODEC.encode(buf, r.result);
                },
                buf -> {
                    CraftingBookCategory cat = CraftingBookCategory.values()[buf.readVarInt()];
                    int n = buf.readVarInt();
                    List<Ingredient> ings = new ArrayList<>();
                    for (int i = 0; i < n; i++) ings.add(Ingredient.CONTENTS_STREAM_CODEC.decode(buf));
                    return new ShapelessRecipe(cat, ItemStack.STREAM_CODEC.decode(buf), ings);
                });

        @Override public MapCodec<ShapelessRecipe> codec() { return CODEC; }
        @Override public StreamCodec<RegistryFriendlyByteBuf, ShapelessRecipe> streamCodec() { return STREAM_CODEC; }
    }
}
