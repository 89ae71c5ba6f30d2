// Stand-in for JEI's UidContext (not the real library): only what this project calls.
package mezz.jei.api.ingredients.subtypes;

public enum UidContext {
    Ingredient
}
