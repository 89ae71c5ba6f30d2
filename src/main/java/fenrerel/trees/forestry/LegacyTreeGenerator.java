package fenrerel.trees.forestry;

import forestry.api.arboriculture.ITreeGenerator;
import forestry.api.arboriculture.ITreeSpecies;
import forestry.api.arboriculture.IWoodType;
import forestry.api.arboriculture.WoodBlockKind;
import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.alleles.TreeChromosomes;
import forestry.arboriculture.features.ArboricultureBlocks;
import forestry.arboriculture.leaves.LeavesBlockEntity;
import forestry.arboriculture.wood.WoodAccess;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Grows the tree of a catalog species: a straight trunk of the wood's logs, as tall and as thick as
 * the genome says, under a canopy of the wood's default leaves.
 */
public final class LegacyTreeGenerator implements ITreeGenerator {
    /** Trunk height for a height modifier of 1.0. */
    private static final int BASE_HEIGHT = 6;

    /**
     * Logs and leaves all come from this one wood.
     */
    private final IWoodType wood;

    /**
     * The generator is the catalog's generator name; every name grows the same shape, so it is
     * not kept.
     */
    public LegacyTreeGenerator(IWoodType wood, String generator) {
        this.wood = wood;
    }

    /**
     * Sets Forestry's leaves block at pos, holding the tree of the genome. Returns whether the
     * block changed.
     */
    public static boolean placeGeneticLeaves(IGenome genome, LevelAccessor world, BlockPos pos) {
        // If the block does not change, no tree is set and the call reports false.
        if (!world.setBlock(pos, ArboricultureBlocks.LEAVES.block().defaultBlockState(), Block.UPDATE_ALL)) {
            return false;
        }
        // Without a LeavesBlockEntity the leaves stay placed with no tree in them, and the call
        // still returns true.
        if (world.getBlockEntity(pos) instanceof LeavesBlockEntity leaves) {
            ITreeSpecies species = genome.getActiveSpecies();
            leaves.setTree(species.createIndividual(genome));
        }
        return true;
    }

    @Override
    public boolean generate(LevelAccessor level, BlockPos pos, IGenome genome, RandomSource random) {
        // Fireproof trees grow the fireproof logs of the same wood.
        BlockState log = WoodAccess.INSTANCE.getBlock(wood, WoodBlockKind.LOG, genome.getActiveValue(TreeChromosomes.FIREPROOF));
        // Example: a height value of 1.5 gives round(9.0) = 9 blocks. A value of 0.05 gives
        // round(0.3) = 0, which is raised to 1.
        int height = Math.max(1, Math.round(BASE_HEIGHT * genome.getActiveValue(TreeChromosomes.HEIGHT)));
        // The trunk is a girth by girth square whose smallest x and z corner is pos. A girth of 2
        // fills pos and the cells east, south and south-east of it.
        int girth = genome.getActiveValue(TreeChromosomes.GIRTH);
        // Both checks come before any block is set, so a failed attempt leaves the world
        // untouched.
        if (log == null || !hasRoom(level, pos, height, girth)) {
            return false;
        }
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < girth; x++) {
                for (int z = 0; z < girth; z++) {
                    // y starts at 0, so the trunk takes the place of the saplings in the base
                    // layer.
                    level.setBlock(pos.offset(x, y, z), log, Block.UPDATE_ALL);
                }
            }
        }
        // Up to two wide layers around the top of the trunk, never at the base, and a narrow one
        // above it; leaves only go into empty space, so the trunk stays whole.
        for (int y = Math.max(1, height - 2); y <= height; y++) {
            int radius = y < height ? 2 : 1;
            // Example: girth 1 and radius 2 give x from -2 to 2, a 5 by 5 layer. Radius 1 gives 3
            // by 3.
            for (int x = -radius; x < girth + radius; x++) {
                for (int z = -radius; z < girth + radius; z++) {
                    BlockPos leafPos = pos.offset(x, y, z);
                    if (level.isEmptyBlock(leafPos)) {
                        wood.setDefaultLeaves(level, leafPos, genome, random, null);
                    }
                }
            }
        }
        return true;
    }

    /**
     * The base layer holds the saplings, so only the trunk space above it must be empty.
     */
    private static boolean hasRoom(LevelAccessor level, BlockPos pos, int height, int girth) {
        // The leaf space and the top layer at y = height are not checked. Occupied cells there are
        // simply skipped.
        for (int y = 1; y < height; y++) {
            for (int x = 0; x < girth; x++) {
                for (int z = 0; z < girth; z++) {
                    if (!level.isEmptyBlock(pos.offset(x, y, z))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
