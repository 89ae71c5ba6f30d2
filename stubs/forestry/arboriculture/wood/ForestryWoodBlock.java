// Stand-in for Forestry's wood block base (not the real library): only what this project calls.
package forestry.arboriculture.wood;

import forestry.api.arboriculture.IWoodType;
import forestry.api.arboriculture.WoodBlockKind;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** A wooden block of one kind, wood type and fire tier; strength follows the wood's hardness. */
public abstract class ForestryWoodBlock extends Block implements IWoodTyped {
	private final WoodBlockKind kind;
	private final boolean fireproof;
	private final IWoodType woodType;

	protected ForestryWoodBlock(WoodBlockKind kind, boolean fireproof, IWoodType woodType) {
		super(properties(fireproof, woodType));
		this.kind = kind;
		this.fireproof = fireproof;
		this.woodType = woodType;
	}

	static BlockBehaviour.Properties properties(boolean fireproof, IWoodType woodType) {
		BlockBehaviour.Properties properties = BlockBehaviour.Properties.of().strength(woodType.getHardness(), woodType.getHardness() * 1.5F).sound(SoundType.WOOD);
		return fireproof ? properties : properties.ignitedByLava();
	}

	static IWoodTyped typed(Block planks) {
		if (planks instanceof IWoodTyped typed) {
			return typed;
		}
		throw new IllegalArgumentException("Not a Forestry wood block: " + planks);
	}

	@Override
	public WoodBlockKind getBlockKind() {
		return kind;
	}

	@Override
	public boolean isFireproof() {
		return fireproof;
	}

	@Override
	public IWoodType getWoodType() {
		return woodType;
	}
}
