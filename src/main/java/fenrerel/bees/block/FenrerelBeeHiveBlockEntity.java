/*
 * Hive block entity whose contained bee is built lazily from the hive type's species and cached.
 */
package fenrerel.bees.block;

import forestry.api.apiculture.ForestryBeeSpecies;
import forestry.api.apiculture.genetics.IBee;
import forestry.apiculture.hives.HiveBlockEntity;
import forestry.core.platform.util.SpeciesUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class FenrerelBeeHiveBlockEntity extends HiveBlockEntity {
    private IBee defaultBee;

    public FenrerelBeeHiveBlockEntity(BlockEntityType<? extends HiveBlockEntity> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public IBee getContainedBee() {
        if (defaultBee == null) {
            // Uses binniebees:<beeSpeciesId> when the block is one of this mod's hives, and
            // otherwise Forestry's forest species.
            var speciesId = getBlockState().getBlock() instanceof FenrerelBeeHiveBlock beeHive
                ? ResourceLocation.fromNamespaceAndPath("binniebees", beeHive.hiveType().beeSpeciesId())
                : ForestryBeeSpecies.FOREST;
            var species = SpeciesUtil.getBeeSpecies(speciesId);

            // Falls back to the forest species when the lookup returns null, e.g. when the
            // binniebees species is not registered.
            if (species == null) {
                species = SpeciesUtil.getBeeSpecies(ForestryBeeSpecies.FOREST);
            }

            // The bee is created once; every later call returns this same individual.
            defaultBee = species.createIndividual();
        }

        return defaultBee;
    }
}
