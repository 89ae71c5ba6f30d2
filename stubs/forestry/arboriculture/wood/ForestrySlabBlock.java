// Stand-in for Forestry's ForestrySlabBlock (not the real library): only what this project calls.
package forestry.arboriculture.wood;

import forestry.api.arboriculture.WoodBlockKind;

import net.minecraft.world.level.block.Block;

/** Takes wood type and fire tier from the planks block it is made of. */
public class ForestrySlabBlock extends ForestryWoodBlock {
	public ForestrySlabBlock(Block planks) {
		super(WoodBlockKind.SLAB, typed(planks).isFireproof(), typed(planks).getWoodType());
	}
}
