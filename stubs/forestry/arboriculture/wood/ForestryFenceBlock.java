// Stand-in for Forestry's ForestryFenceBlock (not the real library): only what this project calls.
package forestry.arboriculture.wood;

import forestry.api.arboriculture.IWoodType;
import forestry.api.arboriculture.WoodBlockKind;

public class ForestryFenceBlock extends ForestryWoodBlock {
	public ForestryFenceBlock(boolean fireproof, IWoodType woodType) {
		super(WoodBlockKind.FENCE, fireproof, woodType);
	}
}
