// Stand-in for JEI's IFocus (not the real library): only what this project calls.
package mezz.jei.api.recipe;

public interface IFocus<V> {
}
