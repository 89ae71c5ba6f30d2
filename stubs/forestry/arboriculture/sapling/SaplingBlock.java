// Stand-in for Forestry's genetic sapling block (not the real library): only what this project calls.
package forestry.arboriculture.sapling;

import forestry.api.arboriculture.genetics.ITree;
import forestry.api.core.genetics.alleles.TreeChromosomes;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * A planted sapling of a tree individual. On a random tick and on bone meal it grows, one try in
 * the tree's maturation allele, through its species' generator.
 */
public class SaplingBlock extends Block implements EntityBlock, BonemealableBlock {
	public SaplingBlock() {
		super(BlockBehaviour.Properties.of().noCollission().instabreak().randomTicks().sound(SoundType.GRASS));
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new SaplingBlockEntity(pos, state);
	}

	@Override
	protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		if (isValidBonemealTarget(level, pos, state) && isBonemealSuccess(level, random, pos, state)) {
			performBonemeal(level, random, pos, state);
		}
	}

	/** A sapling holding a tree whose species has a generator. */
	@Override
	public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
		ITree tree = tree(level, pos);
		return tree != null && tree.getSpecies().getGenerator() != null;
	}

	@Override
	public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
		ITree tree = tree(level, pos);
		return tree != null && random.nextInt(tree.getGenome().getActiveValue(TreeChromosomes.MATURATION)) == 0;
	}

	@Override
	public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
		ITree tree = tree(level, pos);
		tree.getSpecies().getGenerator().generate(level, pos, tree.getGenome(), random);
	}

	@Nullable
	private static ITree tree(BlockGetter level, BlockPos pos) {
		return level.getBlockEntity(pos) instanceof SaplingBlockEntity sapling ? sapling.getTree() : null;
	}
}
