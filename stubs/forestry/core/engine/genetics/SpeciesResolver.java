// Stand-in for Forestry's species resolver (not the real library): only what this project calls.
package forestry.core.engine.genetics;

import forestry.api.IForestryApi;
import forestry.api.core.genetics.ISpecies;
import forestry.api.core.genetics.ISpeciesType;
import forestry.api.core.genetics.alleles.IChromosome;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/** Resolves species alleles of a species type (unknown ids give the default species). */
public record SpeciesResolver(ResourceLocation typeId) implements IChromosome.IReferenceResolver<ISpecies<?>> {
	public static SpeciesResolver of(ResourceLocation typeId) {
		return new SpeciesResolver(typeId);
	}

	@Override
	public ISpecies<?> get(ResourceLocation id) {
		ISpeciesType<?, ?> type = IForestryApi.INSTANCE.getGeneticManager().getSpeciesType(typeId);
		ISpecies<?> species = type.getSpeciesSafe(id);
		return species == null ? type.getDefaultSpecies() : species;
	}

	@Override
	public boolean isDominant(ResourceLocation id) {
		ISpeciesType<?, ?> type = IForestryApi.INSTANCE.getGeneticManager().getSpeciesTypeSafe(typeId);
		@Nullable ISpecies<?> species = type == null ? null : type.getSpeciesSafe(id);
		return species != null && species.isDominant();
	}
}
