// Stand-in for Forestry's butterfly individual (not the real library): only what this project calls.
package forestry.core.engine.genetics.types;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.alleles.ButterflyChromosomes;
import forestry.api.lepidopterology.genetics.IButterfly;
import forestry.api.lepidopterology.genetics.IButterflySpecies;
import forestry.api.lepidopterology.genetics.IButterflySpeciesType;
import forestry.core.engine.genetics.IndividualLiving;

import java.util.Optional;

public final class Butterfly extends IndividualLiving<IButterflySpecies, IButterfly, IButterflySpeciesType> implements IButterfly {
	public Butterfly(IGenome genome) {
		this(genome, Optional.empty(), false, genome.getActiveValue(ButterflyChromosomes.LIFESPAN), genome.getActiveValue(ButterflyChromosomes.LIFESPAN));
	}

	private Butterfly(IGenome genome, Optional<IGenome> mate, boolean analyzed, int health, int maxHealth) {
		super(genome, mate, analyzed, health, maxHealth);
	}

	public static Codec<Butterfly> codec(Codec<IGenome> genomeCodec) {
		return RecordCodecBuilder.create(instance -> livingFields(instance, genomeCodec).apply(instance, Butterfly::new));
	}
}
