// Stand-in for JEI's IFocusGroup (not the real library): only what this project calls.
package mezz.jei.api.recipe;

import java.util.List;

public interface IFocusGroup {
    List<IFocus<?>> getAllFocuses();
}
