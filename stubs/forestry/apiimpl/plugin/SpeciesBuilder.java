// Stand-in for Forestry's SpeciesBuilder (not the real library): only what this project calls.
package forestry.apiimpl.plugin;

import forestry.api.core.HumidityType;
import forestry.api.core.TemperatureType;
import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.ISpecies;
import forestry.api.core.genetics.ISpeciesType;
import forestry.api.core.genetics.alleles.Allele;
import forestry.api.core.genetics.alleles.IChromosome;
import forestry.api.plugin.IGenomeBuilder;
import forestry.api.plugin.ISpeciesBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;

/** Collects a species' names, climate, flags and genome steps until the host builds it. */
public abstract class SpeciesBuilder<T extends ISpeciesType<S, ?>, S extends ISpecies<?>, B extends ISpeciesBuilder<T, S, B>> implements ISpeciesBuilder<T, S, B> {
	protected final ResourceLocation id;
	protected final String genus;
	protected final String species;
	private final List<Consumer<IGenomeBuilder>> genomeSteps = new ArrayList<>();
	private boolean dominant;
	private String authority = "";
	private TemperatureType temperature = TemperatureType.NORMAL;
	private HumidityType humidity = HumidityType.NORMAL;
	private boolean secret;
	private int complexity = 1;

	protected SpeciesBuilder(ResourceLocation id, String genus, String species) {
		this.id = id;
		this.genus = genus;
		this.species = species;
	}

	@SuppressWarnings("unchecked")
	protected B self() {
		return (B) this;
	}

	@Override
	public B setDominant(boolean dominant) {
		this.dominant = dominant;
		return self();
	}

	@Override
	public B setAuthority(String authority) {
		this.authority = authority;
		return self();
	}

	@Override
	public B setTemperature(TemperatureType temperature) {
		this.temperature = temperature;
		return self();
	}

	@Override
	public B setHumidity(HumidityType humidity) {
		this.humidity = humidity;
		return self();
	}

	/** The escritoire colour is not read by this project. */
	@Override
	public B setEscritoireColor(TextColor color) {
		// The colour argument is dropped here, unlike Forestry's own species builder, which stores
		// the escritoire colour on the species.
		return self();
	}

	@Override
	public B setSecret(boolean secret) {
		this.secret = secret;
		return self();
	}

	@Override
	public B setComplexity(int complexity) {
		this.complexity = complexity;
		return self();
	}

	@Override
	public B setGenome(Consumer<IGenomeBuilder> genome) {
		genomeSteps.add(genome);
		return self();
	}

	/** Species allele (this id, this dominance) first, then the genome steps, then karyotype defaults. */
	@Override
	@SuppressWarnings("unchecked")
	public IGenome buildGenome(IGenomeBuilder builder) {
		IChromosome<ResourceLocation> speciesChromosome = speciesChromosome(builder);
		if (speciesChromosome != null) {
			builder.set(speciesChromosome, new Allele<>(id, dominant));
		}
		genomeSteps.forEach(step -> step.accept(builder));
		builder.setRemainingDefault();
		return builder.build();
	}

	private static IChromosome<ResourceLocation> speciesChromosome(IGenomeBuilder builder) {
		return builder instanceof forestry.core.engine.genetics.GenomeBuilder genome ? genome.getKaryotype().getSpeciesChromosome() : null;
	}

	@Override
	public ResourceLocation id() {
		return id;
	}

	@Override
	public String getGenus() {
		return genus;
	}

	@Override
	public String getSpecies() {
		return species;
	}

	@Override
	public boolean isDominant() {
		return dominant;
	}

	@Override
	public String getAuthority() {
		return authority;
	}

	@Override
	public TemperatureType getTemperature() {
		return temperature;
	}

	@Override
	public HumidityType getHumidity() {
		return humidity;
	}

	@Override
	public boolean isSecret() {
		return secret;
	}

	@Override
	public int getComplexity() {
		return complexity;
	}
}
