// Stand-in for JEI's IDrawableStatic (not the real library): only what this project calls.
package mezz.jei.api.gui.drawable;

public interface IDrawableStatic extends IDrawable {
}
