// Stand-in for Forestry's ForestryFenceGateBlock (not the real library): only what this project calls.
package forestry.arboriculture.wood;

import forestry.api.arboriculture.IWoodType;
import forestry.api.arboriculture.WoodBlockKind;

public class ForestryFenceGateBlock extends ForestryWoodBlock {
	public ForestryFenceGateBlock(boolean fireproof, IWoodType woodType) {
		super(WoodBlockKind.FENCE_GATE, fireproof, woodType);
	}
}
