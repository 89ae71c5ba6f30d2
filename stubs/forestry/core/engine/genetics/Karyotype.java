// Stand-in for Forestry's karyotype implementation (not the real library): only what this project calls.
package forestry.core.engine.genetics;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.alleles.Allele;
import forestry.api.core.genetics.alleles.AllelePair;
import forestry.api.core.genetics.alleles.IChromosome;
import forestry.api.core.genetics.alleles.IKaryotype;
import forestry.api.plugin.IGenomeBuilder;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * Ordered chromosomes with default alleles. Genomes encode as a map chromosome id to
 * {active, active_dominant, inactive, inactive_dominant} using each chromosome's value codec.
 */
public final class Karyotype implements IKaryotype {
	private final IChromosome<ResourceLocation> speciesChromosome;
	private final ImmutableList<IChromosome<?>> chromosomes;
	private final Map<IChromosome<?>, Allele<?>> defaults;
	private final ImmutableSet<IChromosome<?>> weaklyInherited;
	private final Map<ResourceLocation, IChromosome<?>> byId = new HashMap<>();
	private final Codec<IGenome> genomeCodec;
	@Nullable
	private IGenome defaultGenome;

	public Karyotype(IChromosome<ResourceLocation> speciesChromosome, Map<IChromosome<?>, Allele<?>> defaults, java.util.Set<IChromosome<?>> weaklyInherited) {
		this.speciesChromosome = speciesChromosome;
		this.chromosomes = ImmutableList.copyOf(defaults.keySet());
		// Shared with the builder, which settles reference alleles once every species type exists.
		this.defaults = java.util.Collections.unmodifiableMap(defaults);
		this.weaklyInherited = ImmutableSet.copyOf(weaklyInherited);
		for (IChromosome<?> chromosome : chromosomes) {
			byId.put(chromosome.id(), chromosome);
		}
		this.genomeCodec = new Codec<>() {
			@Override
			public <T> DataResult<T> encode(IGenome genome, DynamicOps<T> ops, T prefix) {
				Map<T, T> map = new LinkedHashMap<>();
				for (IChromosome<?> chromosome : chromosomes) {
					DataResult<T> pair = encodePair(chromosome, genome.getAllelePair(chromosome), ops);
					if (pair.result().isEmpty()) {
						return pair;
					}
					map.put(ops.createString(chromosome.id().toString()), pair.result().get());
				}
				return DataResult.success(ops.createMap(map));
			}

			@Override
			public <T> DataResult<Pair<IGenome, T>> decode(DynamicOps<T> ops, T input) {
				DataResult<java.util.stream.Stream<Pair<T, T>>> entries = ops.getMapValues(input);
				if (entries.result().isEmpty()) {
					return DataResult.error(() -> "Genome is not a map: " + input);
				}
				Map<IChromosome<?>, AllelePair<?>> pairs = new LinkedHashMap<>();
				for (Pair<T, T> entry : entries.result().get().toList()) {
					String key = ops.getStringValue(entry.getFirst()).result().orElse("");
					IChromosome<?> chromosome = byId.get(ResourceLocation.parse(key));
					if (chromosome == null) {
						continue;
					}
					AllelePair<?> pair = decodePair(chromosome, ops, entry.getSecond());
					if (pair == null) {
						return DataResult.error(() -> "Bad alleles for chromosome " + key);
					}
					pairs.put(chromosome, pair);
				}
				for (IChromosome<?> chromosome : chromosomes) {
					if (!pairs.containsKey(chromosome)) {
						pairs.put(chromosome, AllelePair.both(Karyotype.this.defaults.get(chromosome)));
					}
				}
				return DataResult.success(Pair.of(new Genome(Karyotype.this, order(pairs)), ops.empty()));
			}
		};
	}

	@SuppressWarnings("unchecked")
	private static <V, T> DataResult<T> encodePair(IChromosome<V> chromosome, AllelePair<?> raw, DynamicOps<T> ops) {
		AllelePair<V> pair = (AllelePair<V>) raw;
		DataResult<T> active = chromosome.valueCodec().encodeStart(ops, pair.active().value());
		DataResult<T> inactive = chromosome.valueCodec().encodeStart(ops, pair.inactive().value());
		if (active.result().isEmpty() || inactive.result().isEmpty()) {
			return DataResult.error(() -> "Cannot encode alleles of " + chromosome.id());
		}
		Map<T, T> map = new LinkedHashMap<>();
		map.put(ops.createString("active"), active.result().get());
		map.put(ops.createString("active_dominant"), ops.createBoolean(pair.active().dominant()));
		map.put(ops.createString("inactive"), inactive.result().get());
		map.put(ops.createString("inactive_dominant"), ops.createBoolean(pair.inactive().dominant()));
		return DataResult.success(ops.createMap(map));
	}

	@Nullable
	private static <V, T> AllelePair<V> decodePair(IChromosome<V> chromosome, DynamicOps<T> ops, T input) {
		Map<String, T> map = new HashMap<>();
		ops.getMapValues(input).result().ifPresent(stream -> stream.forEach(p ->
			ops.getStringValue(p.getFirst()).result().ifPresent(k -> map.put(k, p.getSecond()))));
		if (!map.containsKey("active") || !map.containsKey("inactive")) {
			return null;
		}
		V active = chromosome.valueCodec().parse(ops, map.get("active")).result().orElse(null);
		V inactive = chromosome.valueCodec().parse(ops, map.get("inactive")).result().orElse(null);
		if (active == null || inactive == null) {
			return null;
		}
		boolean activeDominant = map.containsKey("active_dominant") && ops.getBooleanValue(map.get("active_dominant")).result().orElse(false);
		boolean inactiveDominant = map.containsKey("inactive_dominant") && ops.getBooleanValue(map.get("inactive_dominant")).result().orElse(false);
		return new AllelePair<>(new Allele<>(active, activeDominant), new Allele<>(inactive, inactiveDominant));
	}

	/** The pairs in karyotype order; missing chromosomes get their default. */
	ImmutableList<AllelePair<?>> order(Map<? extends IChromosome<?>, ? extends AllelePair<?>> pairs) {
		ImmutableList.Builder<AllelePair<?>> list = ImmutableList.builder();
		for (IChromosome<?> chromosome : chromosomes) {
			AllelePair<?> pair = pairs.get(chromosome);
			list.add(pair != null ? pair : AllelePair.both(defaults.get(chromosome)));
		}
		return list.build();
	}

	@Override
	public ImmutableList<IChromosome<?>> getChromosomes() {
		return chromosomes;
	}

	@Override
	@Nullable
	public IChromosome<?> getChromosome(ResourceLocation id) {
		return byId.get(id);
	}

	@Override
	public IChromosome<ResourceLocation> getSpeciesChromosome() {
		return speciesChromosome;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <V> Allele<V> getDefaultAllele(IChromosome<V> chromosome) {
		Allele<?> allele = defaults.get(chromosome);
		if (allele == null) {
			throw new IllegalArgumentException("Chromosome " + chromosome.id() + " is not in this karyotype");
		}
		return (Allele<V>) allele;
	}

	@Override
	public boolean isWeaklyInherited(IChromosome<?> chromosome) {
		return weaklyInherited.contains(chromosome);
	}

	@Override
	public IGenome getDefaultGenome() {
		if (defaultGenome == null) {
			defaultGenome = new Genome(this, order(Map.of()));
		}
		return defaultGenome;
	}

	@Override
	public IGenomeBuilder createGenomeBuilder() {
		return new GenomeBuilder(this);
	}

	@Override
	public Codec<IGenome> getGenomeCodec() {
		return genomeCodec;
	}
}
