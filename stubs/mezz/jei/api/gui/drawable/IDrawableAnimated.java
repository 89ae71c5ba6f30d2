// Stand-in for JEI's IDrawableAnimated (not the real library): only what this project calls.
package mezz.jei.api.gui.drawable;

public interface IDrawableAnimated extends IDrawable {
    enum StartDirection {
        LEFT
    }
}
