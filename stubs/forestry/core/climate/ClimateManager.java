// Stand-in for Forestry's climate manager (not the real library): only what this project calls.
package forestry.core.climate;

import forestry.api.core.HumidityType;
import forestry.api.core.TemperatureType;
import forestry.api.core.climate.IClimateManager;
import forestry.api.core.climate.IClimateProvider;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

/** Climate from the biome: base temperature and downfall bands. */
public final class ClimateManager implements IClimateManager {
	public static final ClimateManager INSTANCE = new ClimateManager();

	private ClimateManager() {
	}

	@Override
	public TemperatureType getTemperature(Holder<Biome> biome) {
		return TemperatureType.fromBiomeTemperature(biome.value().getBaseTemperature());
	}

	@Override
	public HumidityType getHumidity(Holder<Biome> biome) {
		return HumidityType.fromDownfall(biome.value().getDownfall());
	}

	@Override
	public IClimateProvider createClimateProvider(Level level, BlockPos pos) {
		Holder<Biome> biome = level.getBiome(pos);
		return new Provider(getTemperature(biome), getHumidity(biome));
	}

	public record Provider(TemperatureType temperature, HumidityType humidity) implements IClimateProvider {
	}
}
