// Stand-in for JEI's IFocusGroup (not the real library): only what this project calls.
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
