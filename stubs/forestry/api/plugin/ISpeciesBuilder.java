// Stand-in for Forestry's ISpeciesBuilder (not the real library): only what this project calls.
package forestry.api.plugin;

import forestry.api.core.HumidityType;
import forestry.api.core.TemperatureType;
import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.ISpecies;
import forestry.api.core.genetics.ISpeciesType;

import java.util.function.Consumer;

import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;

public interface ISpeciesBuilder<T extends ISpeciesType<S, ?>, S extends ISpecies<?>, B extends ISpeciesBuilder<T, S, B>> {
	B setDominant(boolean dominant);

	B setAuthority(String authority);

	B setTemperature(TemperatureType temperature);

	B setHumidity(HumidityType humidity);

	B setEscritoireColor(TextColor color);

	B setSecret(boolean secret);

	B setComplexity(int complexity);

	/** Adds a step that fills the species genome (after the species allele). */
	B setGenome(Consumer<IGenomeBuilder> genome);

	/** Runs the genome steps on the builder, fills the rest with defaults and builds. */
	IGenome buildGenome(IGenomeBuilder builder);

	ISpeciesFactory<T, S, B> createSpeciesFactory();

	ResourceLocation id();

	String getGenus();

	String getSpecies();

	boolean isDominant();

	String getAuthority();

	TemperatureType getTemperature();

	HumidityType getHumidity();

	boolean isSecret();

	int getComplexity();

	@FunctionalInterface
	interface ISpeciesFactory<T extends ISpeciesType<S, ?>, S extends ISpecies<?>, B extends ISpeciesBuilder<T, S, B>> {
		S create(ResourceLocation id, T type, IGenome genome, B builder);
	}
}
