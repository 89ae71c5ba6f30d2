// Stand-in for Forestry's tree individual (not the real library): only what this project calls.
package forestry.core.engine.genetics.types;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import forestry.api.arboriculture.ITreeSpecies;
import forestry.api.arboriculture.genetics.ITree;
import forestry.api.arboriculture.genetics.ITreeSpeciesType;
import forestry.api.core.genetics.IGenome;
import forestry.core.engine.genetics.Individual;

import java.util.Optional;

public final class Tree extends Individual<ITreeSpecies, ITree, ITreeSpeciesType> implements ITree {
	public Tree(IGenome genome) {
		this(genome, Optional.empty(), false);
	}

	private Tree(IGenome genome, Optional<IGenome> mate, boolean analyzed) {
		super(genome, mate, analyzed);
	}

	public static Codec<Tree> codec(Codec<IGenome> genomeCodec) {
		return RecordCodecBuilder.create(instance -> instance.group(
			genomeCodec.fieldOf("genome").forGetter(Tree::getGenome),
			genomeCodec.optionalFieldOf("mate").forGetter(tree -> Optional.ofNullable(tree.getMate())),
			Codec.BOOL.optionalFieldOf("analyzed", false).forGetter(Tree::isAnalyzed)
		).apply(instance, Tree::new));
	}
}
