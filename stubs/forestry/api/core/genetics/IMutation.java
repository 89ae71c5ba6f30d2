// Stand-in for Forestry's IMutation (not the real library): only what this project calls.
package forestry.api.core.genetics;

import com.google.common.collect.ImmutableList;

import forestry.api.core.genetics.alleles.AllelePair;

import java.util.List;

import net.minecraft.network.chat.Component;

public interface IMutation<S extends ISpecies<?>> {
	ISpeciesType<S, ?> getType();

	S getFirstParent();

	S getSecondParent();

	S getResult();

	/** Base chance, 0..1. */
	float getChance();

	boolean isSecret();

	List<IMutationCondition> getConditions();

	/** Descriptions of the conditions. */
	List<Component> getSpecialConditions();

	/** The result's allele pairs in karyotype order. */
	ImmutableList<AllelePair<?>> getResultAlleles();

	default boolean isPartner(ISpecies<?> species) {
		return getFirstParent().id().equals(species.id()) || getSecondParent().id().equals(species.id());
	}

	/** The other parent when the species is one of them. */
	default S getPartner(ISpecies<?> species) {
		return getFirstParent().id().equals(species.id()) ? getSecondParent() : getFirstParent();
	}
}
