// Stand-in for Forestry's IGeneticManager (not the real library): only what this project calls.
package forestry.api.genetics;

import forestry.api.core.genetics.ISpeciesType;

import java.util.Collection;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public interface IGeneticManager {
	/** Throws for an unknown id. */
	ISpeciesType<?, ?> getSpeciesType(ResourceLocation id);

	/** Throws for an unknown id or a type that is not an instance of the class. */
	<T extends ISpeciesType<?, ?>> T getSpeciesType(ResourceLocation id, Class<T> typeClass);

	@Nullable
	ISpeciesType<?, ?> getSpeciesTypeSafe(ResourceLocation id);

	Collection<ISpeciesType<?, ?>> getSpeciesTypes();

	@Nullable
	IFlowerType getFlowerType(ResourceLocation id);
}
