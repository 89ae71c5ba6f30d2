// Stand-in for Forestry's ForestryStairsBlock (not the real library): only what this project calls.
package forestry.arboriculture.wood;

import forestry.api.arboriculture.WoodBlockKind;

import net.minecraft.world.level.block.Block;

/** Takes wood type and fire tier from the planks block it is made of. */
public class ForestryStairsBlock extends ForestryWoodBlock {
	public ForestryStairsBlock(Block planks) {
		super(WoodBlockKind.STAIRS, typed(planks).isFireproof(), typed(planks).getWoodType());
	}
}
