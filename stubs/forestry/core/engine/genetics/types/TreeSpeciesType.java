// Stand-in for Forestry's tree species type (not the real library): only what this project calls.
package forestry.core.engine.genetics.types;

import com.mojang.serialization.Codec;

import forestry.api.arboriculture.ITreeSpecies;
import forestry.api.arboriculture.genetics.ITree;
import forestry.api.arboriculture.genetics.ITreeSpeciesType;
import forestry.api.arboriculture.genetics.TreeLifeStage;
import forestry.api.core.genetics.ILifeStage;
import forestry.api.core.genetics.alleles.IKaryotype;
import forestry.api.plugin.ISpeciesTypeBuilder;
import forestry.core.engine.genetics.SpeciesType;

import net.minecraft.resources.ResourceLocation;

public final class TreeSpeciesType extends SpeciesType<ITreeSpecies, ITree> implements ITreeSpeciesType {
	private final Codec<Tree> codec;

	public TreeSpeciesType(ResourceLocation id, IKaryotype karyotype, ISpeciesTypeBuilder builder) {
		super(id, karyotype, builder);
		this.codec = Tree.codec(karyotype.getGenomeCodec());
	}

	@Override
	public Codec<? extends ITree> getIndividualCodec() {
		return codec;
	}

	/** Parents are shown as saplings (the second as pollen), the result as a sapling. */
	@Override
	public ILifeStage getTypeForMutation(int position) {
		return position == 1 ? TreeLifeStage.POLLEN : TreeLifeStage.SAPLING;
	}
}
