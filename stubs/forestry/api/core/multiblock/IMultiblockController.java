// Stand-in for Forestry's IMultiblockController (not the real library): only what this project calls.
package forestry.api.core.multiblock;

import java.util.Collection;

public interface IMultiblockController {
	Collection<IMultiblockComponent> getComponents();

	boolean isAssembled();
}
