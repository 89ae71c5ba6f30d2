// Stand-in for Forestry's IAlvearyComponent (not the real library): only what this project calls.
package forestry.api.core.multiblock;

import forestry.api.apiculture.IBeeListener;
import forestry.api.apiculture.IBeeModifier;
import forestry.api.core.climate.IClimateControlled;

/** A block of an alveary; the nested interfaces add roles the alveary controller looks for. */
public interface IAlvearyComponent<T extends IMultiblockLogic> extends IMultiblockComponent {
	@Override
	T getMultiblockLogic();

	interface BeeModifier<T extends IMultiblockLogic> extends IAlvearyComponent<T> {
		IBeeModifier getBeeModifier();
	}

	interface BeeListener<T extends IMultiblockLogic> extends IAlvearyComponent<T> {
		IBeeListener getBeeListener();
	}

	interface Climatiser<T extends IMultiblockLogic> extends IAlvearyComponent<T> {
		void changeClimate(int tick, IClimateControlled climateControlled);
	}

	interface Active<T extends IMultiblockLogic> extends IAlvearyComponent<T> {
		void updateServer(int tickCount);

		void updateClient(int tickCount);
	}
}
