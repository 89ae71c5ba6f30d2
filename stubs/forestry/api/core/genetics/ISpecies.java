// Stand-in for Forestry's ISpecies (not the real library): only what this project calls.
package forestry.api.core.genetics;

import forestry.api.core.genetics.alleles.IKaryotype;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface ISpecies<I extends IIndividual> {
	ResourceLocation id();

	ISpeciesType<? extends ISpecies<I>, I> getType();

	default IKaryotype getKaryotype() {
		return getType().getKaryotype();
	}

	IGenome getDefaultGenome();

	I createIndividual(IGenome genome);

	default I createIndividual() {
		return createIndividual(getDefaultGenome());
	}

	default ItemStack createStack(ILifeStage stage) {
		return createStack(createIndividual(), stage);
	}

	default ItemStack createStack(I individual, ILifeStage stage) {
		return individual.createStack(stage);
	}

	String getGenusName();

	String getSpeciesName();

	String getAuthority();

	boolean isDominant();

	boolean isSecret();

	int getComplexity();

	default String getTranslationKey() {
		return "species." + id().getNamespace() + "." + id().getPath();
	}

	default String getDescriptionTranslationKey() {
		return getTranslationKey() + ".description";
	}

	default Component getDisplayName() {
		return Component.translatable(getTranslationKey());
	}
}
