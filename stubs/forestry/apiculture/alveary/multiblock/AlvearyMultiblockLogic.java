// Stand-in for Forestry's AlvearyMultiblockLogic (not the real library): only what this project calls.
package forestry.apiculture.alveary.multiblock;

import forestry.api.core.multiblock.IMultiblockLogic;

import org.jetbrains.annotations.Nullable;

/** A component's link to the alveary controller of its connected structure. */
public class AlvearyMultiblockLogic implements IMultiblockLogic {
	private final AbstractAlvearyBlockEntity component;
	@Nullable
	AlvearyController controller;

	public AlvearyMultiblockLogic(AbstractAlvearyBlockEntity component) {
		this.component = component;
	}

	@Override
	public boolean isConnected() {
		return controller != null;
	}

	/** The structure's controller; found (and shared with every connected component) on first use. */
	@Override
	public AlvearyController getController() {
		if (controller == null || controller.isInvalid()) {
			controller = AlvearyController.discover(component);
		}
		return controller;
	}

	void setController(@Nullable AlvearyController controller) {
		this.controller = controller;
	}

	public void invalidate() {
		if (controller != null) {
			controller.invalidate();
		}
		controller = null;
	}
}
