// Stand-in for Forestry's ISpeciesTypeFactory (not the real library): only what this project calls.
package forestry.api.plugin;

import forestry.api.core.genetics.ISpeciesType;
import forestry.api.core.genetics.alleles.IKaryotype;

@FunctionalInterface
public interface ISpeciesTypeFactory {
	ISpeciesType<?, ?> create(IKaryotype karyotype, ISpeciesTypeBuilder builder);
}
