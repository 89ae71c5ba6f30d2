// Stand-in for Forestry's bee individual (not the real library): only what this project calls.
package forestry.apiculture.bees.genetics;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import forestry.api.apiculture.genetics.IBee;
import forestry.api.apiculture.genetics.IBeeSpecies;
import forestry.api.apiculture.genetics.IBeeSpeciesType;
import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.alleles.BeeChromosomes;
import forestry.core.engine.genetics.IndividualLiving;

import java.util.Optional;

public final class Bee extends IndividualLiving<IBeeSpecies, IBee, IBeeSpeciesType> implements IBee {
	private boolean pristine = true;

	public Bee(IGenome genome) {
		this(genome, Optional.empty(), false, genome.getActiveValue(BeeChromosomes.LIFESPAN), genome.getActiveValue(BeeChromosomes.LIFESPAN), true);
	}

	private Bee(IGenome genome, Optional<IGenome> mate, boolean analyzed, int health, int maxHealth, boolean pristine) {
		super(genome, mate, analyzed, health, maxHealth);
		this.pristine = pristine;
	}

	public static Codec<Bee> codec(Codec<IGenome> genomeCodec) {
		return RecordCodecBuilder.create(instance -> livingFields(instance, genomeCodec)
			.and(Codec.BOOL.optionalFieldOf("pristine", true).forGetter(Bee::isPristine))
			.apply(instance, Bee::new));
	}

	public boolean isPristine() {
		return pristine;
	}

	@Override
	public void setPristine(boolean pristine) {
		this.pristine = pristine;
	}

	@Override
	protected void copyPropertiesTo(IBee other) {
		super.copyPropertiesTo(other);
		other.setPristine(pristine);
	}

	@Override
	public boolean equals(Object other) {
		return super.equals(other) && ((Bee) other).pristine == pristine;
	}

	@Override
	public int hashCode() {
		return super.hashCode() * 31 + Boolean.hashCode(pristine);
	}
}
