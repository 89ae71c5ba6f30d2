// Stand-in for Forestry's species base (not the real library): only what this project calls.
package forestry.core.engine.genetics;

import forestry.api.core.HumidityType;
import forestry.api.core.TemperatureType;
import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.IIndividual;
import forestry.api.core.genetics.ISpecies;
import forestry.api.core.genetics.ISpeciesType;
import forestry.api.plugin.ISpeciesBuilder;

import net.minecraft.resources.ResourceLocation;

/** A species built from a species builder: names, dominance, climate and its default genome. */
public abstract class Species<T extends ISpeciesType<? extends ISpecies<I>, I>, I extends IIndividual> implements ISpecies<I> {
	protected final ResourceLocation id;
	protected final T type;
	protected final IGenome defaultGenome;
	private final String genus;
	private final String speciesName;
	private final String authority;
	private final boolean dominant;
	private final boolean secret;
	private final int complexity;
	private final TemperatureType temperature;
	private final HumidityType humidity;

	protected Species(ResourceLocation id, T type, IGenome defaultGenome, ISpeciesBuilder<?, ?, ?> builder) {
		this.id = id;
		this.type = type;
		this.defaultGenome = defaultGenome;
		this.genus = builder.getGenus();
		this.speciesName = builder.getSpecies();
		this.authority = builder.getAuthority();
		this.dominant = builder.isDominant();
		this.secret = builder.isSecret();
		this.complexity = builder.getComplexity();
		this.temperature = builder.getTemperature();
		this.humidity = builder.getHumidity();
	}

	@Override
	public ResourceLocation id() {
		return id;
	}

	@Override
	public T getType() {
		return type;
	}

	@Override
	public IGenome getDefaultGenome() {
		return defaultGenome;
	}

	@Override
	public String getGenusName() {
		return genus;
	}

	@Override
	public String getSpeciesName() {
		return speciesName;
	}

	@Override
	public String getAuthority() {
		return authority;
	}

	@Override
	public boolean isDominant() {
		return dominant;
	}

	@Override
	public boolean isSecret() {
		return secret;
	}

	@Override
	public int getComplexity() {
		return complexity;
	}

	public TemperatureType getTemperature() {
		return temperature;
	}

	public HumidityType getHumidity() {
		return humidity;
	}

	@Override
	public String toString() {
		return id.toString();
	}
}
