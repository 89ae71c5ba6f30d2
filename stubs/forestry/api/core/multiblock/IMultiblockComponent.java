// Stand-in for Forestry's IMultiblockComponent (not the real library): only what this project calls.
package forestry.api.core.multiblock;

public interface IMultiblockComponent {
	IMultiblockLogic getMultiblockLogic();
}
