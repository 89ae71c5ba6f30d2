// Stand-in for Forestry's butterfly species type (not the real library): only what this project calls.
package forestry.core.engine.genetics.types;

import com.mojang.serialization.Codec;

import forestry.api.core.genetics.alleles.IKaryotype;
import forestry.api.lepidopterology.genetics.IButterfly;
import forestry.api.lepidopterology.genetics.IButterflySpecies;
import forestry.api.lepidopterology.genetics.IButterflySpeciesType;
import forestry.api.plugin.ISpeciesTypeBuilder;
import forestry.core.engine.genetics.SpeciesType;

import net.minecraft.resources.ResourceLocation;

public final class ButterflySpeciesType extends SpeciesType<IButterflySpecies, IButterfly> implements IButterflySpeciesType {
	private final Codec<Butterfly> codec;

	public ButterflySpeciesType(ResourceLocation id, IKaryotype karyotype, ISpeciesTypeBuilder builder) {
		super(id, karyotype, builder);
		this.codec = Butterfly.codec(karyotype.getGenomeCodec());
	}

	@Override
	public Codec<? extends IButterfly> getIndividualCodec() {
		return codec;
	}
}
