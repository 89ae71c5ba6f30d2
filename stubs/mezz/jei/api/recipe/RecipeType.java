// Stand-in for JEI's RecipeType (not the real library): only what this project calls.
package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;

/** A recipe type, named by its id; equal when the ids are equal. */
public final class RecipeType<T> {
    private final ResourceLocation uid;

    private RecipeType(ResourceLocation uid) {
        this.uid = uid;
    }

    /**
     * The recipeClass argument is ignored here; JEI's RecipeType keeps it for getRecipeClass.
     */
    public static <T> RecipeType<T> create(String namespace, String path, Class<? extends T> recipeClass) {
        return new RecipeType<>(ResourceLocation.fromNamespaceAndPath(namespace, path));
    }

    public ResourceLocation getUid() {
        return uid;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RecipeType<?> other && uid.equals(other.uid);
    }

    @Override
    public int hashCode() {
        return uid.hashCode();
    }
}
