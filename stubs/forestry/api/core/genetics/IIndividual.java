// Stand-in for Forestry's IIndividual (not the real library): only what this project calls.
package forestry.api.core.genetics;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;

/** One organism: a genome, an optional mate genome and an analyzed flag. */
public interface IIndividual {
	ISpeciesType<?, ?> getType();

	ISpecies<?> getSpecies();

	ISpecies<?> getInactiveSpecies();

	IGenome getGenome();

	boolean isAnalyzed();

	/** Marks the individual analyzed; false when it already was. */
	boolean analyze();

	@Nullable
	IGenome getMate();

	void setMate(@Nullable IGenome mate);

	/** A copy with the same genome, mate and properties. */
	IIndividual copy();

	/** A copy with another genome and the same properties; the mate is not copied. */
	IIndividual copyWithGenome(IGenome genome);

	/** A stack of the stage's item carrying this individual. */
	ItemStack createStack(ILifeStage stage);

	/** Writes this individual into the stack. */
	void saveToStack(ItemStack stack);

	@SuppressWarnings("unchecked")
	default <I extends IIndividual> I cast() {
		return (I) this;
	}
}
