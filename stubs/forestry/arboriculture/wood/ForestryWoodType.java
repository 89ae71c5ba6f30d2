// Stand-in for Forestry's ForestryWoodType (not the real library): only what this project calls.
package forestry.arboriculture.wood;

import com.mojang.authlib.GameProfile;

import forestry.api.arboriculture.IWoodType;
import forestry.api.core.genetics.IGenome;
import forestry.arboriculture.features.ArboricultureBlocks;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

/** Forestry's own woods; their trees get Forestry's leaves block. */
public enum ForestryWoodType implements IWoodType {
	LARCH, TEAK, DESERT_ACACIA, LIME, CHESTNUT, WENGE, BAOBAB, SEQUOIA, KAPOK, EBONY, MAHOGANY, BALSA, WILLOW,
	WALNUT, GREENHEART, SOUR_CHERRY, MAHOE, POPLAR, PALM, PAPAYA, PINE, PLUM, MAPLE, LEMON, GIGANTEUM, IPE,
	PADAUK, COCOBOLO, ZEBRAWOOD;

	/**
	 * All 29 woods return 2.0 in this stub, unlike Forestry, whose wood types each carry their own
	 * hardness, so block strength differs there.
	 */
	@Override
	public float getHardness() {
		return 2.0F;
	}

	@Override
	public boolean setDefaultLeaves(LevelAccessor level, BlockPos pos, IGenome genome, RandomSource random, @Nullable GameProfile owner) {
		return level.setBlock(pos, ArboricultureBlocks.LEAVES.block().defaultBlockState(), Block.UPDATE_ALL);
	}

	@Override
	public String getSerializedName() {
		return name().toLowerCase(Locale.ROOT);
	}
}
