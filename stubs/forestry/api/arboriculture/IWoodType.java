// Stand-in for Forestry's IWoodType (not the real library): only what this project calls.
package forestry.api.arboriculture;

import com.mojang.authlib.GameProfile;

import forestry.api.core.genetics.IGenome;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;

import org.jetbrains.annotations.Nullable;

public interface IWoodType {
	float getHardness();

	/** Places the leaves a tree of this wood uses at pos; returns whether something was placed. */
	boolean setDefaultLeaves(LevelAccessor level, BlockPos pos, IGenome genome, RandomSource random, @Nullable GameProfile owner);

	String getSerializedName();
}
