// Stand-in for Forestry's ITreeGenerator (not the real library): only what this project calls.
package forestry.api.arboriculture;

import forestry.api.core.genetics.IGenome;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;

/** Builds the tree shape of a species; implemented by tree generators given to the species builder. */
public interface ITreeGenerator {
	/** Grows the tree of the genome with its trunk base at pos; false if nothing was placed. */
	boolean generate(LevelAccessor level, BlockPos pos, IGenome genome, RandomSource random);
}
