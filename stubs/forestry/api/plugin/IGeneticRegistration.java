// Stand-in for Forestry's IGeneticRegistration (not the real library): only what this project calls.
package forestry.api.plugin;

import forestry.api.genetics.IFlowerType;

import net.minecraft.resources.ResourceLocation;

public interface IGeneticRegistration {
	/** Registers a species type; the host builds it with the factory once its karyotype is set. */
	ISpeciesTypeBuilder registerSpeciesType(ResourceLocation id, ISpeciesTypeFactory factory);

	void registerFlowerType(ResourceLocation id, IFlowerType type);
}
