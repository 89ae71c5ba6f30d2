// Stand-in for Forestry's species type builder (not the real library): only what this project calls.
package forestry.apiimpl.plugin;

import forestry.api.core.genetics.ILifeStage;
import forestry.api.core.genetics.ISpeciesType;
import forestry.api.core.genetics.alleles.Allele;
import forestry.api.core.genetics.alleles.IChromosome;
import forestry.api.plugin.IChromosomeBuilder;
import forestry.api.plugin.IKaryotypeBuilder;
import forestry.api.plugin.ISpeciesTypeBuilder;
import forestry.api.plugin.ISpeciesTypeFactory;
import forestry.core.engine.genetics.Karyotype;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/** Keeps what a plugin said about a species type; build() makes the karyotype and the type. */
public final class SpeciesTypeBuilder implements ISpeciesTypeBuilder, IKaryotypeBuilder {
	private final ResourceLocation id;
	private final ISpeciesTypeFactory factory;
	private final List<ILifeStage> stages = new ArrayList<>();
	@Nullable
	private ILifeStage defaultStage;
	@Nullable
	private IChromosome<ResourceLocation> speciesChromosome;
	private final Map<IChromosome<?>, Allele<?>> defaults = new LinkedHashMap<>();
	private final Set<IChromosome<?>> weaklyInherited = new HashSet<>();
	private final Map<IChromosome<ResourceLocation>, ResourceLocation> references = new LinkedHashMap<>();

	public SpeciesTypeBuilder(ResourceLocation id, ISpeciesTypeFactory factory) {
		this.id = id;
		this.factory = factory;
	}

	@Override
	public ResourceLocation id() {
		return id;
	}

	@Override
	public ISpeciesTypeBuilder addStages(ILifeStage... added) {
		stages.addAll(List.of(added));
		return this;
	}

	@Override
	public ISpeciesTypeBuilder setDefaultStage(ILifeStage stage) {
		this.defaultStage = stage;
		return this;
	}

	@Override
	public ISpeciesTypeBuilder setKaryotype(Consumer<IKaryotypeBuilder> karyotype) {
		karyotype.accept(this);
		return this;
	}

	@Override
	public List<ILifeStage> getStages() {
		return List.copyOf(stages);
	}

	@Override
	public ILifeStage getDefaultStage() {
		if (defaultStage == null) {
			if (stages.isEmpty()) {
				throw new IllegalStateException("Species type " + id + " has no life stages");
			}
			return stages.getFirst();
		}
		return defaultStage;
	}

	@Override
	public IKaryotypeBuilder setSpecies(IChromosome<ResourceLocation> chromosome, ResourceLocation defaultSpecies) {
		Map<IChromosome<?>, Allele<?>> rest = new LinkedHashMap<>(defaults);
		rest.remove(chromosome);
		defaults.clear();
		defaults.put(chromosome, new Allele<>(defaultSpecies, true));
		defaults.putAll(rest);
		speciesChromosome = chromosome;
		return this;
	}

	@Override
	public <V> IChromosomeBuilder set(IChromosome<V> chromosome, Allele<V> defaultAllele) {
		defaults.put(chromosome, defaultAllele);
		return chromosomeBuilder(chromosome);
	}

	private IChromosomeBuilder chromosomeBuilder(IChromosome<?> chromosome) {
		return weakly -> {
			if (weakly) {
				weaklyInherited.add(chromosome);
			} else {
				weaklyInherited.remove(chromosome);
			}
			return chromosomeBuilder(chromosome);
		};
	}

	@Override
	public IChromosomeBuilder set(IChromosome<ResourceLocation> chromosome, ResourceLocation defaultValue) {
		// A reference allele's dominance may need the species types' own data, so it is settled once all have their species.
		references.put(chromosome, defaultValue);
		return set(chromosome, new Allele<>(defaultValue, false));
	}

	/** Settles the dominance of reference alleles; called once every species type has its species. */
	public void resolveReferences() {
		references.forEach((chromosome, value) -> defaults.put(chromosome, new Allele<>(value, chromosome.isDominant(value))));
	}

	public ISpeciesType<?, ?> build() {
		if (speciesChromosome == null) {
			throw new IllegalStateException("Species type " + id + " has no species chromosome");
		}
		return factory.create(new Karyotype(speciesChromosome, defaults, weaklyInherited), this);
	}
}
