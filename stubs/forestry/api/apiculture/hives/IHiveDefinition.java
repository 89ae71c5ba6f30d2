// Stand-in for Forestry's IHiveDefinition (not the real library): only what this project calls.
package forestry.api.apiculture.hives;

import forestry.api.core.HumidityType;
import forestry.api.core.TemperatureType;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

public interface IHiveDefinition {
	IHivePlacement getHiveGen();

	BlockState getBlockState();

	boolean isGoodBiome(Holder<Biome> biome);

	boolean isGoodHumidity(HumidityType humidity);

	boolean isGoodTemperature(TemperatureType temperature);

	void postGen(WorldGenLevel level, RandomSource random, BlockPos pos);
}
