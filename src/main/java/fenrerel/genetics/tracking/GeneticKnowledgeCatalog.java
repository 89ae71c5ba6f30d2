/*
 * Builds GeneticKnowledgeData snapshots from every registered organism adapter, with one species
 * discovery per species of each adapter's species type. registeredDefaults collects only the
 * alleles found in each species' default genome. masterGeneDatabase starts from the same defaults
 * and then adds hand-listed allele ranges for bees, butterflies, trees and flowers. In the master
 * path every gene passes through addValue, which keys on species type, chromosome and encoded
 * value, so the first entry seen for a value wins.
 */
package fenrerel.genetics.tracking;

import fenrerel.botany.genetics.FlowerChromosomes;
import fenrerel.botany.genetics.FlowerSpeciesTypes;
import fenrerel.botany.genetics.LegacyFlowerCatalog;
import fenrerel.core.forestry.ForestryModules;
import fenrerel.genetics.api.GeneticOrganismAdapter;
import fenrerel.genetics.api.GeneticOrganismAdapters;
import fenrerel.genetics.data.AlleleValue;
import fenrerel.genetics.data.GeneticKnowledgeData;
import fenrerel.genetics.data.GeneticKnowledgeEntry;
import fenrerel.genetics.data.GeneticSpeciesDiscovery;

import forestry.api.core.ToleranceType;
import forestry.api.core.genetics.ForestrySpeciesTypes;
import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.ISpecies;
import forestry.api.core.genetics.alleles.Allele;
import forestry.api.core.genetics.alleles.BeeChromosomes;
import forestry.api.core.genetics.alleles.ButterflyChromosomes;
import forestry.api.core.genetics.alleles.ForestryAlleles;
import forestry.api.core.genetics.alleles.IChromosome;
import forestry.api.core.genetics.alleles.TreeChromosomes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

import net.minecraft.core.Vec3i;

public class GeneticKnowledgeCatalog {
    private GeneticKnowledgeCatalog() {}

    /**
     * TreeSets give output in the natural order of the entry and discovery types, and they drop
     * only those items that this ordering compares as equal.
     */
    public static GeneticKnowledgeData registeredDefaults() {
        var genes = new TreeSet<GeneticKnowledgeEntry>();
        var speciesDiscoveries = new TreeSet<GeneticSpeciesDiscovery>();

        for (var adapter : GeneticOrganismAdapters.all()) {
            for (ISpecies<?> species : adapter.speciesType().getAllSpecies()) {
                speciesDiscoveries.add(new GeneticSpeciesDiscovery(adapter.id(), species.id()));
                addGenome(genes, adapter, species.getDefaultGenome());
            }
        }

        return new GeneticKnowledgeData(genes.stream().toList(), speciesDiscoveries.stream().toList());
    }

    /**
     * A LinkedHashMap keeps the gene list in insertion order: default-genome alleles first, then
     * the bee, butterfly, tree and flower extras in call order.
     */
    public static GeneticKnowledgeData masterGeneDatabase() {
        var genes = new LinkedHashMap<GeneValueKey, GeneticKnowledgeEntry>();
        var speciesDiscoveries = new TreeSet<GeneticSpeciesDiscovery>();

        for (var adapter : GeneticOrganismAdapters.all()) {
            for (ISpecies<?> species : adapter.speciesType().getAllSpecies()) {
                speciesDiscoveries.add(new GeneticSpeciesDiscovery(adapter.id(), species.id()));
                addGenome(genes, adapter, species.getDefaultGenome());
            }
        }

        // The extras only fill gaps, because addValue skips keys already present; where a default
        // genome already carries a value, its dominance flag is the one kept.
        addBeeExtras(genes);
        // Butterfly chromosomes are only touched when that module reports as loaded; the bee, tree
        // and flower groups are always added.
        if (ForestryModules.butterfliesLoaded()) {
            addButterflyExtras(genes);
        }
        addTreeExtras(genes);
        addFlowerExtras(genes);

        return new GeneticKnowledgeData(genes.values().stream().toList(), speciesDiscoveries.stream().toList());
    }

    private static void addBeeExtras(Map<GeneValueKey, GeneticKnowledgeEntry> genes) {
        var type = ForestrySpeciesTypes.BEE;
        addAll(
                genes,
                type,
                BeeChromosomes.FERTILITY,
                ForestryAlleles.FERTILITY_1,
                ForestryAlleles.FERTILITY_2,
                ForestryAlleles.FERTILITY_3,
                ForestryAlleles.FERTILITY_4);
        addAll(
                genes,
                type,
                BeeChromosomes.POLLINATION,
                ForestryAlleles.POLLINATION_SLOWEST,
                ForestryAlleles.POLLINATION_SLOWER,
                ForestryAlleles.POLLINATION_SLOW,
                ForestryAlleles.POLLINATION_AVERAGE,
                ForestryAlleles.POLLINATION_FAST,
                ForestryAlleles.POLLINATION_FASTER,
                ForestryAlleles.POLLINATION_FASTEST,
                ForestryAlleles.POLLINATION_MAXIMUM);
        addTolerances(genes, type, BeeChromosomes.TEMPERATURE_TOLERANCE);
        addTolerances(genes, type, BeeChromosomes.HUMIDITY_TOLERANCE);
        addLifespans(genes, type, BeeChromosomes.LIFESPAN);
        addSpeeds(genes, type, BeeChromosomes.SPEED);
        addTerritories(genes, type, BeeChromosomes.TERRITORY);
        addBooleans(genes, type, BeeChromosomes.CAVE_DWELLING);
        addBooleans(genes, type, BeeChromosomes.TOLERATES_RAIN);
    }

    private static void addButterflyExtras(Map<GeneValueKey, GeneticKnowledgeEntry> genes) {
        var type = ForestrySpeciesTypes.BUTTERFLY;
        // Fertility and metabolism are listed as raw integers 1 to 10, not named alleles.
        // Fertility is marked dominant only for values 1 and 2, so value 2 gives dominant=true and
        // value 3 gives false. Every metabolism value is recessive.
        for (var value = 1; value <= 10; value++) {
            addValue(genes, type, ButterflyChromosomes.FERTILITY, value, value <= 2);
            addValue(genes, type, ButterflyChromosomes.METABOLISM, value, false);
        }
        addLifespans(genes, type, ButterflyChromosomes.LIFESPAN);
        addBooleans(genes, type, ButterflyChromosomes.NEVER_SLEEPS);
        addBooleans(genes, type, ButterflyChromosomes.TOLERATES_RAIN);
        addBooleans(genes, type, ButterflyChromosomes.FIREPROOF);
        addAll(
                genes,
                type,
                ButterflyChromosomes.SIZE,
                ForestryAlleles.SIZE_SMALLEST,
                ForestryAlleles.SIZE_SMALLER,
                ForestryAlleles.SIZE_SMALL,
                ForestryAlleles.SIZE_AVERAGE,
                ForestryAlleles.SIZE_LARGE,
                ForestryAlleles.SIZE_LARGER,
                ForestryAlleles.SIZE_LARGEST);
        addSpeeds(genes, type, ButterflyChromosomes.SPEED);
        addTolerances(genes, type, ButterflyChromosomes.TEMPERATURE_TOLERANCE);
        addTolerances(genes, type, ButterflyChromosomes.HUMIDITY_TOLERANCE);
    }

    private static void addTreeExtras(Map<GeneValueKey, GeneticKnowledgeEntry> genes) {
        var type = ForestrySpeciesTypes.TREE;
        addAll(
                genes,
                type,
                TreeChromosomes.SAPLINGS,
                ForestryAlleles.SAPLINGS_LOWEST,
                ForestryAlleles.SAPLINGS_LOWER,
                ForestryAlleles.SAPLINGS_LOW,
                ForestryAlleles.SAPLINGS_AVERAGE,
                ForestryAlleles.SAPLINGS_HIGH,
                ForestryAlleles.SAPLINGS_HIGHER,
                ForestryAlleles.SAPLINGS_HIGHEST);
        // Girth is listed as the integers 1 through 10, all recessive, which gives ten candidate
        // entries.
        for (var value = 1; value <= 10; value++) {
            addValue(genes, type, TreeChromosomes.GIRTH, value, false);
        }
        addAll(
                genes,
                type,
                TreeChromosomes.HEIGHT,
                ForestryAlleles.HEIGHT_SMALLEST,
                ForestryAlleles.HEIGHT_SMALLER,
                ForestryAlleles.HEIGHT_SMALL,
                ForestryAlleles.HEIGHT_AVERAGE,
                ForestryAlleles.HEIGHT_LARGE,
                ForestryAlleles.HEIGHT_LARGER,
                ForestryAlleles.HEIGHT_LARGEST,
                ForestryAlleles.HEIGHT_GIGANTIC);
        addAll(
                genes,
                type,
                TreeChromosomes.MATURATION,
                ForestryAlleles.MATURATION_SLOWEST,
                ForestryAlleles.MATURATION_SLOWER,
                ForestryAlleles.MATURATION_SLOW,
                ForestryAlleles.MATURATION_AVERAGE,
                ForestryAlleles.MATURATION_FAST,
                ForestryAlleles.MATURATION_FASTER,
                ForestryAlleles.MATURATION_FASTEST);
        addSappiness(genes, type, TreeChromosomes.SAPPINESS);
        addAll(
                genes,
                type,
                TreeChromosomes.YIELD,
                ForestryAlleles.YIELD_LOWEST,
                ForestryAlleles.YIELD_LOWER,
                ForestryAlleles.YIELD_LOW,
                ForestryAlleles.YIELD_AVERAGE,
                ForestryAlleles.YIELD_HIGH,
                ForestryAlleles.YIELD_HIGHER,
                ForestryAlleles.YIELD_HIGHEST);
        addBooleans(genes, type, TreeChromosomes.FIREPROOF);
    }

    private static void addFlowerExtras(Map<GeneValueKey, GeneticKnowledgeEntry> genes) {
        var type = FlowerSpeciesTypes.FLOWER;
        addAll(
                genes,
                type,
                FlowerChromosomes.FERTILITY,
                ForestryAlleles.FERTILITY_1,
                ForestryAlleles.FERTILITY_2,
                ForestryAlleles.FERTILITY_3,
                ForestryAlleles.FERTILITY_4);
        addLifespans(genes, type, FlowerChromosomes.LIFESPAN);
        addTolerances(genes, type, FlowerChromosomes.TEMPERATURE_TOLERANCE);
        addTolerances(genes, type, FlowerChromosomes.HUMIDITY_TOLERANCE);
        addTolerances(genes, type, FlowerChromosomes.PH_TOLERANCE);
        // Each catalog colour is added to three chromosomes, using the colour's id as the value
        // and its own dominance. So n colours yield up to 3n entries, fewer where putIfAbsent
        // finds a key already present.
        for (var color : LegacyFlowerCatalog.INSTANCE.colors()) {
            addValue(genes, type, FlowerChromosomes.PRIMARY_COLOR, color.id(), color.dominant());
            addValue(genes, type, FlowerChromosomes.SECONDARY_COLOR, color.id(), color.dominant());
            addValue(genes, type, FlowerChromosomes.STEM, color.id(), color.dominant());
        }
        addSappiness(genes, type, FlowerChromosomes.SAPPINESS);
        addTerritories(genes, type, FlowerChromosomes.TERRITORY);
    }

    /**
     * Nine-step lifespan range shared by bees, butterflies and flowers; each allele object
     * supplies both its value and its dominance.
     */
    private static void addLifespans(
            Map<GeneValueKey, GeneticKnowledgeEntry> genes,
            net.minecraft.resources.ResourceLocation type,
            IChromosome<Integer> chromosome) {
        addAll(
                genes,
                type,
                chromosome,
                ForestryAlleles.LIFESPAN_SHORTEST,
                ForestryAlleles.LIFESPAN_SHORTER,
                ForestryAlleles.LIFESPAN_SHORT,
                ForestryAlleles.LIFESPAN_SHORTENED,
                ForestryAlleles.LIFESPAN_NORMAL,
                ForestryAlleles.LIFESPAN_ELONGATED,
                ForestryAlleles.LIFESPAN_LONG,
                ForestryAlleles.LIFESPAN_LONGER,
                ForestryAlleles.LIFESPAN_LONGEST);
    }

    /**
     * Seven-step speed range shared by bees and butterflies.
     */
    private static void addSpeeds(
            Map<GeneValueKey, GeneticKnowledgeEntry> genes,
            net.minecraft.resources.ResourceLocation type,
            IChromosome<Float> chromosome) {
        addAll(
                genes,
                type,
                chromosome,
                ForestryAlleles.SPEED_SLOWEST,
                ForestryAlleles.SPEED_SLOWER,
                ForestryAlleles.SPEED_SLOW,
                ForestryAlleles.SPEED_NORMAL,
                ForestryAlleles.SPEED_FAST,
                ForestryAlleles.SPEED_FASTER,
                ForestryAlleles.SPEED_FASTEST);
    }

    /**
     * Four territory alleles, shared by bees and flowers.
     */
    private static void addTerritories(
            Map<GeneValueKey, GeneticKnowledgeEntry> genes,
            net.minecraft.resources.ResourceLocation type,
            IChromosome<Vec3i> chromosome) {
        addAll(
                genes,
                type,
                chromosome,
                ForestryAlleles.TERRITORY_AVERAGE,
                ForestryAlleles.TERRITORY_LARGE,
                ForestryAlleles.TERRITORY_LARGER,
                ForestryAlleles.TERRITORY_LARGEST);
    }

    /**
     * Seven-step sappiness range, shared by trees and flowers.
     */
    private static void addSappiness(
            Map<GeneValueKey, GeneticKnowledgeEntry> genes,
            net.minecraft.resources.ResourceLocation type,
            IChromosome<Float> chromosome) {
        addAll(
                genes,
                type,
                chromosome,
                ForestryAlleles.SAPPINESS_LOWEST,
                ForestryAlleles.SAPPINESS_LOWER,
                ForestryAlleles.SAPPINESS_LOW,
                ForestryAlleles.SAPPINESS_AVERAGE,
                ForestryAlleles.SAPPINESS_HIGH,
                ForestryAlleles.SAPPINESS_HIGHER,
                ForestryAlleles.SAPPINESS_HIGHEST);
    }

    /**
     * Adds every ToleranceType constant for the chromosome. Only BOTH_1, UP_1 and DOWN_1 are
     * marked dominant; every other constant is recessive.
     */
    private static void addTolerances(
            Map<GeneValueKey, GeneticKnowledgeEntry> genes,
            net.minecraft.resources.ResourceLocation type,
            IChromosome<ToleranceType> chromosome) {
        for (var tolerance : ToleranceType.values()) {
            var dominant =
                    tolerance == ToleranceType.BOTH_1
                            || tolerance == ToleranceType.UP_1
                            || tolerance == ToleranceType.DOWN_1;
            addValue(genes, type, chromosome, tolerance, dominant);
        }
    }

    /**
     * Adds both boolean alleles, each carrying its own dominance flag.
     */
    private static void addBooleans(
            Map<GeneValueKey, GeneticKnowledgeEntry> genes,
            net.minecraft.resources.ResourceLocation type,
            IChromosome<Boolean> chromosome) {
        addAllele(genes, type, chromosome, ForestryAlleles.TRUE);
        addAllele(genes, type, chromosome, ForestryAlleles.FALSE);
    }

    @SafeVarargs
    private static <V> void addAll(
            Map<GeneValueKey, GeneticKnowledgeEntry> genes,
            net.minecraft.resources.ResourceLocation type,
            IChromosome<V> chromosome,
            Allele<V>... alleles) {
        for (var allele : alleles) {
            addAllele(genes, type, chromosome, allele);
        }
    }

    private static <V> void addAllele(
            Map<GeneValueKey, GeneticKnowledgeEntry> genes,
            net.minecraft.resources.ResourceLocation type,
            IChromosome<V> chromosome,
            Allele<V> allele) {
        addValue(genes, type, chromosome, allele.value(), allele.dominant());
    }

    /**
     * Converts the raw value with AlleleValue.fromJava and keys it on species type, chromosome id
     * and encoded value. Dominance is not part of the key, so a second call for the same value
     * with the other dominance is ignored. For example, a recessive value X from a default genome
     * followed by a dominant X from the extras keeps the recessive entry.
     */
    private static void addValue(
            Map<GeneValueKey, GeneticKnowledgeEntry> genes,
            net.minecraft.resources.ResourceLocation type,
            IChromosome<?> chromosome,
            Object value,
            boolean dominant) {
        var encoded = AlleleValue.fromJava(value);
        var key = new GeneValueKey(type, chromosome.id(), encoded);
        genes.putIfAbsent(key, new GeneticKnowledgeEntry(type, chromosome.id(), encoded, dominant));
    }

    /**
     * Overload chosen by registeredDefaults through the TreeSet parameter type. It records both
     * the active and the inactive allele of each chromosome the adapter lists; in a homozygous
     * genome the two entries collapse to one when the entry ordering compares them as equal.
     */
    private static void addGenome(
            TreeSet<GeneticKnowledgeEntry> genes, GeneticOrganismAdapter adapter, IGenome genome) {
        for (var chromosome : adapter.chromosomes()) {
            var pair = genome.getAllelePair(chromosome);
            genes.add(new GeneticKnowledgeEntry(
                    adapter.id(),
                    chromosome.id(),
                    AlleleValue.fromJava(pair.active().value()),
                    pair.active().dominant()));
            genes.add(new GeneticKnowledgeEntry(
                    adapter.id(),
                    chromosome.id(),
                    AlleleValue.fromJava(pair.inactive().value()),
                    pair.inactive().dominant()));
        }
    }

    /**
     * Overload chosen by masterGeneDatabase through the Map parameter type. It routes both alleles
     * through addValue with the adapter id as the species type, so the first-wins rule applies
     * here as well.
     */
    private static void addGenome(
            Map<GeneValueKey, GeneticKnowledgeEntry> genes, GeneticOrganismAdapter adapter, IGenome genome) {
        for (var chromosome : adapter.chromosomes()) {
            var pair = genome.getAllelePair(chromosome);
            addValue(
                    genes,
                    adapter.id(),
                    chromosome,
                    pair.active().value(),
                    pair.active().dominant());
            addValue(
                    genes,
                    adapter.id(),
                    chromosome,
                    pair.inactive().value(),
                    pair.inactive().dominant());
        }
    }

    /**
     * De-duplication key for the master database. Record equality makes two keys equal when all
     * three components are equal, which for the value relies on AlleleValue's own equals and
     * hashCode.
     */
    private record GeneValueKey(
            net.minecraft.resources.ResourceLocation speciesType,
            net.minecraft.resources.ResourceLocation chromosome,
            AlleleValue value) {}
}
