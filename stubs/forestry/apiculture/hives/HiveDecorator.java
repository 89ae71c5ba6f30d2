// Stand-in for Forestry's hive generator (not the real library): only what this project calls.
package forestry.apiculture.hives;

import forestry.api.apiculture.hives.IHiveDefinition;
import forestry.api.apiculture.hives.IHivePlacement;
import forestry.core.climate.ClimateManager;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;

/** Places wild hives. */
public final class HiveDecorator {
	private HiveDecorator() {
	}

	/** Finds a spot in column x/z and places the hive when biome, climate and replaced block allow it. */
	public static boolean tryGenerate(WorldGenLevel level, RandomSource random, int x, int z, IHiveDefinition definition) {
		IHivePlacement placement = definition.getHiveGen();
		BlockPos pos = placement.getPosForHive(level, random, x, z);
		if (pos == null) {
			return false;
		}
		Holder<Biome> biome = level.getBiome(pos);
		if (!definition.isGoodBiome(biome)
			|| !definition.isGoodTemperature(ClimateManager.INSTANCE.getTemperature(biome))
			|| !definition.isGoodHumidity(ClimateManager.INSTANCE.getHumidity(biome))
			|| !placement.canReplace(level.getBlockState(pos), level, pos)) {
			return false;
		}
		if (!level.setBlock(pos, definition.getBlockState(), Block.UPDATE_CLIENTS)) {
			return false;
		}
		definition.postGen(level, random, pos);
		return true;
	}
}
