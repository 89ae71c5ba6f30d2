// Stand-in for JEI's IIngredientType (not the real library): only what this project calls.
package mezz.jei.api.ingredients;

/** Kind of ingredient (item stacks, fluid stacks); compared by identity. */
public interface IIngredientType<T> {
}
