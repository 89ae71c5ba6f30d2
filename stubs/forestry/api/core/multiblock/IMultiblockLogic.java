// Stand-in for Forestry's IMultiblockLogic (not the real library): only what this project calls.
package forestry.api.core.multiblock;

public interface IMultiblockLogic {
	boolean isConnected();

	IMultiblockController getController();
}
