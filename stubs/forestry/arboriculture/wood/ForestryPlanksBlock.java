// Stand-in for Forestry's ForestryPlanksBlock (not the real library): only what this project calls.
package forestry.arboriculture.wood;

import forestry.api.arboriculture.IWoodType;
import forestry.api.arboriculture.WoodBlockKind;

public class ForestryPlanksBlock extends ForestryWoodBlock {
	public ForestryPlanksBlock(boolean fireproof, IWoodType woodType) {
		super(WoodBlockKind.PLANKS, fireproof, woodType);
	}
}
