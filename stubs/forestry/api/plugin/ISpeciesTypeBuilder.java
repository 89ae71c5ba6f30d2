// Stand-in for Forestry's ISpeciesTypeBuilder (not the real library): only what this project calls.
package forestry.api.plugin;

import forestry.api.core.genetics.ILifeStage;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;

public interface ISpeciesTypeBuilder {
	ResourceLocation id();

	ISpeciesTypeBuilder addStages(ILifeStage... stages);

	ISpeciesTypeBuilder setDefaultStage(ILifeStage stage);

	/** Collects the karyotype: species chromosome first, then the others in call order. */
	ISpeciesTypeBuilder setKaryotype(Consumer<IKaryotypeBuilder> karyotype);

	List<ILifeStage> getStages();

	ILifeStage getDefaultStage();
}
