// Stand-in for Forestry's VanillaWoodType (not the real library): only what this project calls.
package forestry.arboriculture.wood;

import com.mojang.authlib.GameProfile;

import forestry.api.arboriculture.IWoodType;
import forestry.api.core.genetics.IGenome;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.jetbrains.annotations.Nullable;

/** Minecraft's own woods; their trees get the matching vanilla leaves. */
public enum VanillaWoodType implements IWoodType {
	/**
	 * Only oak and jungle exist in this stub; Forestry's enum also has spruce, birch and other
	 * vanilla woods.
	 */
	OAK, JUNGLE;

	@Override
	public float getHardness() {
		return 2.0F;
	}

	@Override
	public boolean setDefaultLeaves(LevelAccessor level, BlockPos pos, IGenome genome, RandomSource random, @Nullable GameProfile owner) {
		Block leaves = this == OAK ? Blocks.OAK_LEAVES : Blocks.JUNGLE_LEAVES;
		return level.setBlock(pos, leaves.defaultBlockState(), Block.UPDATE_ALL);
	}

	@Override
	public String getSerializedName() {
		return name().toLowerCase(Locale.ROOT);
	}
}
