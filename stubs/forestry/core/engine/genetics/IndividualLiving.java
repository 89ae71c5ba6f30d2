// Stand-in for Forestry's IndividualLiving (not the real library): only what this project calls.
package forestry.core.engine.genetics;

import com.mojang.datafixers.products.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.IIndividual;
import forestry.api.core.genetics.IIndividualLiving;
import forestry.api.core.genetics.ISpecies;
import forestry.api.core.genetics.ISpeciesType;

import java.util.Objects;
import java.util.Optional;

import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;

/** An individual with health that ages. */
public abstract class IndividualLiving<S extends ISpecies<I>, I extends IIndividual, T extends ISpeciesType<S, I>> extends Individual<S, I, T> implements IIndividualLiving {
	protected int health;
	protected int maxHealth;

	protected IndividualLiving(IGenome genome, Optional<IGenome> mate, boolean analyzed, int health, int maxHealth) {
		super(genome, mate, analyzed);
		this.maxHealth = Math.max(0, maxHealth);
		this.health = Mth.clamp(health, 0, this.maxHealth);
	}

	/** The fields every living individual encodes: genome, mate, analyzed, health, max_health. */
	public static <L extends IndividualLiving<?, ?, ?>> Products.P5<RecordCodecBuilder.Mu<L>, IGenome, Optional<IGenome>, Boolean, Integer, Integer> livingFields(
			RecordCodecBuilder.Instance<L> instance, Codec<IGenome> genomeCodec) {
		return instance.group(
			genomeCodec.fieldOf("genome").forGetter(individual -> individual.genome),
			genomeCodec.optionalFieldOf("mate").forGetter(individual -> Optional.ofNullable(individual.mate)),
			Codec.BOOL.optionalFieldOf("analyzed", false).forGetter(individual -> individual.analyzed),
			Codec.INT.fieldOf("health").forGetter(individual -> individual.health),
			Codec.INT.fieldOf("max_health").forGetter(individual -> individual.maxHealth));
	}

	@Override
	public int getHealth() {
		return health;
	}

	@Override
	public void setHealth(int health) {
		this.health = Mth.clamp(health, 0, maxHealth);
	}

	@Override
	public int getMaxHealth() {
		return maxHealth;
	}

	@Override
	public void age(Level level, float ageStep) {
		if (ageStep > 0f) {
			setHealth(health - Math.max(1, Mth.floor(ageStep)));
		}
	}

	@Override
	protected void copyPropertiesTo(I other) {
		super.copyPropertiesTo(other);
		IndividualLiving<?, ?, ?> living = (IndividualLiving<?, ?, ?>) other;
		living.maxHealth = maxHealth;
		living.health = health;
	}

	@Override
	public boolean equals(Object other) {
		return super.equals(other) && ((IndividualLiving<?, ?, ?>) other).health == health && ((IndividualLiving<?, ?, ?>) other).maxHealth == maxHealth;
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), health, maxHealth);
	}
}
