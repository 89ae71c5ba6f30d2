// Stand-in for Forestry's individual base (not the real library): only what this project calls.
package forestry.core.engine.genetics;

import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.IIndividual;
import forestry.api.core.genetics.ILifeStage;
import forestry.api.core.genetics.ISpecies;
import forestry.api.core.genetics.ISpeciesType;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;

/** Genome, optional mate genome and analyzed flag; stacks carry a copy in ItemGE.INDIVIDUAL. */
public abstract class Individual<S extends ISpecies<I>, I extends IIndividual, T extends ISpeciesType<S, I>> implements IIndividual {
	protected IGenome genome;
	@Nullable
	protected IGenome mate;
	protected boolean analyzed;

	protected Individual(IGenome genome, Optional<IGenome> mate, boolean analyzed) {
		this.genome = genome;
		this.mate = mate.orElse(null);
		this.analyzed = analyzed;
	}

	@Override
	@SuppressWarnings("unchecked")
	public T getType() {
		return (T) getSpecies().getType();
	}

	@Override
	public S getSpecies() {
		return genome.getActiveSpecies();
	}

	@Override
	public S getInactiveSpecies() {
		return genome.getInactiveSpecies();
	}

	@Override
	public IGenome getGenome() {
		return genome;
	}

	@Override
	public boolean isAnalyzed() {
		return analyzed;
	}

	@Override
	public boolean analyze() {
		if (analyzed) {
			return false;
		}
		analyzed = true;
		return true;
	}

	@Override
	@Nullable
	public IGenome getMate() {
		return mate;
	}

	@Override
	public void setMate(@Nullable IGenome mate) {
		this.mate = mate;
	}

	/** Mates with the other individual: its genome becomes this one's mate. */
	public void pollinate(I other) {
		setMate(other.getGenome());
	}

	@Override
	public I copy() {
		I copy = copyWithGenome(genome);
		copy.setMate(mate);
		return copy;
	}

	@Override
	@SuppressWarnings("unchecked")
	public I copyWithGenome(IGenome newGenome) {
		I copy = ((ISpecies<I>) newGenome.getActiveSpecies()).createIndividual(newGenome);
		copyPropertiesTo(copy);
		return copy;
	}

	/** Copies the fields other than genome and mate. */
	protected void copyPropertiesTo(I other) {
		((Individual<?, ?, ?>) other).analyzed = analyzed;
	}

	@Override
	public ItemStack createStack(ILifeStage stage) {
		ItemStack stack = new ItemStack(stage.getItemForm());
		saveToStack(stack);
		return stack;
	}

	@Override
	public void saveToStack(ItemStack stack) {
		stack.set(ItemGE.INDIVIDUAL, copy());
		savePropertiesToStack(stack);
	}

	/** Extra stack components written with the individual. */
	protected void savePropertiesToStack(ItemStack stack) {
	}

	/** Reads the extra stack components back (stand-in stacks restore the stored individual whole and do not call this). */
	public void loadPropertiesFromStack(ItemStack stack) {
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Individual<?, ?, ?> individual && other.getClass() == getClass()
			&& individual.genome.equals(genome) && Objects.equals(individual.mate, mate) && individual.analyzed == analyzed;
	}

	@Override
	public int hashCode() {
		return Objects.hash(genome, mate, analyzed);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{" + genome.getActiveSpecies() + ", analyzed=" + analyzed + "}";
	}
}
