// Stand-in for Forestry's bee species type (not the real library): only what this project calls.
package forestry.apiculture.bees.genetics;

import com.google.common.collect.ImmutableMap;
import com.mojang.serialization.Codec;

import forestry.api.apiculture.genetics.BeeLifeStage;
import forestry.api.apiculture.genetics.IBee;
import forestry.api.apiculture.genetics.IBeeSpecies;
import forestry.api.apiculture.genetics.IBeeSpeciesType;
import forestry.api.core.genetics.ILifeStage;
import forestry.api.core.genetics.alleles.IKaryotype;
import forestry.api.plugin.ISpeciesTypeBuilder;
import forestry.core.engine.genetics.SpeciesType;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class BeeSpeciesType extends SpeciesType<IBeeSpecies, IBee> implements IBeeSpeciesType {
	private final Codec<Bee> codec;

	public BeeSpeciesType(ResourceLocation id, IKaryotype karyotype, ISpeciesTypeBuilder builder) {
		super(id, karyotype, builder);
		this.codec = Bee.codec(karyotype.getGenomeCodec());
	}

	@Override
	public Codec<? extends IBee> getIndividualCodec() {
		return codec;
	}

	/** Princess + drone give a queen. */
	@Override
	public ILifeStage getTypeForMutation(int position) {
		return switch (position) {
			case 0 -> BeeLifeStage.PRINCESS;
			case 1 -> BeeLifeStage.DRONE;
			default -> BeeLifeStage.QUEEN;
		};
	}

	/** Also records one definition per species for the data-driven reload. */
	@Override
	public void onSpeciesRegistered(ImmutableMap<ResourceLocation, IBeeSpecies> allSpecies) {
		super.onSpeciesRegistered(allSpecies);
		if (BeeSpeciesManager.INSTANCE.getDefinitions().isEmpty()) {
			Map<ResourceLocation, BeeSpeciesDefinition> definitions = new LinkedHashMap<>();
			allSpecies.forEach((id, species) -> definitions.put(id, new BeeSpeciesDefinition(id, species)));
			BeeSpeciesManager.INSTANCE.setDefinitions(definitions);
		}
	}
}
