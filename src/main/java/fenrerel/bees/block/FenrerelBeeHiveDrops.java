/*
 * Turns a hive type into bee item stacks. Each type has a fixed table: its own binniebees species
 * at 0.8 chance and Forestry valiant at 0.03, both with a 0.5 ignoble chance. createDrops keeps
 * only registered species and shuffles them once. It then rolls one princess with up to eleven
 * attempts, and fortune + 1 drones, all against that same shuffled order.
 */
package fenrerel.bees.block;

import forestry.api.apiculture.genetics.BeeLifeStage;
import forestry.api.apiculture.genetics.IBee;
import forestry.core.platform.util.SpeciesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public class FenrerelBeeHiveDrops {
    private static final ResourceLocation VALIANT = ResourceLocation.fromNamespaceAndPath("forestry", "valiant");
    private static final Map<FenrerelBeeHiveBlock.HiveType, List<HiveDrop>> DROPS = Map.of(
        FenrerelBeeHiveBlock.HiveType.WATER, table("water"),
        FenrerelBeeHiveBlock.HiveType.ROCK, table("rock"),
        FenrerelBeeHiveBlock.HiveType.MARBLE, table("marble")
    );

    private FenrerelBeeHiveDrops() {
    }

    private static List<HiveDrop> table(String primarySpecies) {
        return List.of(
            new HiveDrop(ResourceLocation.fromNamespaceAndPath("binniebees", primarySpecies), 0.8, 0.5),
            new HiveDrop(VALIANT, 0.03, 0.5)
        );
    }

    public static List<HiveDrop> dropTable(FenrerelBeeHiveBlock.HiveType hiveType) {
        return DROPS.get(hiveType);
    }

    public static List<ItemStack> createDrops(FenrerelBeeHiveBlock.HiveType hiveType, RandomSource random, int fortune) {
        // If the hive's primary species is not registered, the hive drops nothing at all, even
        // when valiant exists.
        if (!hasBeeSpecies(dropTable(hiveType).getFirst().species())) {
            return List.of();
        }

        var effectiveDrops = new ArrayList<>(dropTable(hiveType).stream()
            .filter(drop -> hasBeeSpecies(drop.species()))
            .toList());

        if (effectiveDrops.isEmpty()) {
            return List.of();
        }

        // Shuffling varies which entry is tested first. For example, with valiant first, a roll
        // gives valiant 3% of the time and marble 0.97 × 0.8 ≈ 77.6%.
        shuffle(effectiveDrops, random);

        var drops = new ArrayList<ItemStack>(2);
        int tries = 0;

        // tries runs from 0 to 10, giving up to eleven princess rolls. With both entries present,
        // each roll misses with chance 0.2 × 0.97 = 0.194; if all of them miss, no princess drops.
        while (tries <= 10) {
            var princess = roll(effectiveDrops, random);
            if (princess == null) {
                tries++;
                continue;
            }

            var princessBee = createBee(princess.species());
            // With ignobleChance 0.5, half of the princesses are marked not pristine.
            if (random.nextDouble() < princess.ignobleChance()) {
                princessBee.setPristine(false);
            }

            drops.add(SpeciesUtil.BEE_TYPE.get().createStack(princessBee, BeeLifeStage.PRINCESS));
            break;
        }

        // There are fortune + 1 independent drone rolls. A missed roll is skipped rather than
        // retried, so fortune 0 can drop no drone.
        for (int i = 0; i <= fortune; i++) {
            var drone = roll(effectiveDrops, random);
            if (drone == null) {
                continue;
            }

            drops.add(SpeciesUtil.BEE_TYPE.get().createStack(createBee(drone.species()), BeeLifeStage.DRONE));
        }

        return drops;
    }

    private static HiveDrop roll(List<HiveDrop> drops, RandomSource random) {
        for (var entry : drops) {
            // The first entry whose chance succeeds wins; the method returns null when every entry
            // misses.
            if (random.nextDouble() < entry.chance()) {
                return entry;
            }
        }

        return null;
    }

    private static IBee createBee(ResourceLocation speciesId) {
        var species = SpeciesUtil.getBeeSpecies(speciesId);
        if (species == null) {
            // Throws rather than build a stack without a species.
            throw new IllegalStateException("Missing bee species for wild hive drop: " + speciesId);
        }

        return species.createIndividual();
    }

    private static boolean hasBeeSpecies(ResourceLocation speciesId) {
        return SpeciesUtil.BEE_TYPE.get().getAllSpecies().stream()
            .anyMatch(species -> species.id().equals(speciesId));
    }

    private static void shuffle(List<HiveDrop> drops, RandomSource random) {
        // Fisher–Yates shuffle in place, driven by the level's RandomSource.
        for (int i = drops.size() - 1; i > 0; i--) {
            int next = random.nextInt(i + 1);
            var current = drops.get(i);
            drops.set(i, drops.get(next));
            drops.set(next, current);
        }
    }

    public record HiveDrop(ResourceLocation species, double chance, double ignobleChance) {
    }
}
