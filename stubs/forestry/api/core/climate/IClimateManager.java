// Stand-in for Forestry's IClimateManager (not the real library): only what this project calls.
package forestry.api.core.climate;

import forestry.api.core.HumidityType;
import forestry.api.core.TemperatureType;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

public interface IClimateManager {
	TemperatureType getTemperature(Holder<Biome> biome);

	HumidityType getHumidity(Holder<Biome> biome);

	IClimateProvider createClimateProvider(Level level, BlockPos pos);
}
