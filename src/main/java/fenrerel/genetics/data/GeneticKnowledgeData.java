/*
 * Immutable record of what has been learned: gene observations and species discoveries, each kept
 * as a sorted, duplicate-free list. Every instance passes through the compact constructor, which
 * rebuilds both lists through a TreeSet, so order and uniqueness follow each entry type's
 * compareTo. withGene, withSpecies and merge build a longer list and rely on the constructor to
 * sort and de-duplicate it. filterSpeciesType narrows both lists to one species type.
 */
package fenrerel.genetics.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/**
 * Durable genetic knowledge: observed genes and discovered species.
 */
public record GeneticKnowledgeData(
        List<GeneticKnowledgeEntry> genes,
        List<GeneticSpeciesDiscovery> species) {
    /**
     * merge checks for this exact instance before falling back to its emptiness test.
     */
    public static final GeneticKnowledgeData EMPTY =
            new GeneticKnowledgeData(List.of(), List.of());

    /**
     * Both lists may be missing from stored data, and each then reads as empty.
     */
    public static final Codec<GeneticKnowledgeData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            GeneticKnowledgeEntry.CODEC.listOf()
                    .optionalFieldOf("genes", List.of())
                    .forGetter(GeneticKnowledgeData::genes),
            GeneticSpeciesDiscovery.CODEC.listOf()
                    .optionalFieldOf("species", List.of())
                    .forGetter(GeneticKnowledgeData::species)
    ).apply(instance, GeneticKnowledgeData::new));

    public static final StreamCodec<ByteBuf, GeneticKnowledgeData> STREAM_CODEC =
            ByteBufCodecs.fromCodec(CODEC);

    public GeneticKnowledgeData {
        genes = canonical(genes);
        species = canonicalSpecies(species);
    }

    /**
     * Adds one observation, returning the same instance when it is already known.
     */
    public GeneticKnowledgeData withGene(GeneticKnowledgeEntry gene) {
        // Returning this when the gene is present lets callers detect "nothing new" by comparing
        // identity.
        if (genes.contains(gene)) {
            return this;
        }
        // The gene is appended at the end; the constructor re-sorts it into place.
        ArrayList<GeneticKnowledgeEntry> next = new ArrayList<>(genes);
        next.add(gene);
        return new GeneticKnowledgeData(next, species);
    }

    /**
     * Adds one discovered species while preserving the rest of the database.
     */
    public GeneticKnowledgeData withSpecies(GeneticSpeciesDiscovery discovery) {
        if (species.contains(discovery)) {
            return this;
        }
        ArrayList<GeneticSpeciesDiscovery> next = new ArrayList<>(species);
        next.add(discovery);
        return new GeneticKnowledgeData(genes, next);
    }

    /**
     * Combines two immutable snapshots using canonical de-duplication and ordering.
     */
    public GeneticKnowledgeData merge(GeneticKnowledgeData other) {
        // An empty other, whether EMPTY or any instance with two empty lists, leaves this instance
        // unchanged.
        if (other == EMPTY || (other.genes.isEmpty() && other.species.isEmpty())) {
            return this;
        }
        // Entries present on both sides are collapsed by the constructor's TreeSet, so merging a
        // snapshot with itself gives the same contents.
        ArrayList<GeneticKnowledgeEntry> mergedGenes = new ArrayList<>(genes);
        mergedGenes.addAll(other.genes);
        ArrayList<GeneticSpeciesDiscovery> mergedSpecies = new ArrayList<>(species);
        mergedSpecies.addAll(other.species);
        return new GeneticKnowledgeData(mergedGenes, mergedSpecies);
    }

    public boolean knows(GeneticKnowledgeEntry gene) {
        return genes.contains(gene);
    }

    public boolean knows(GeneticSpeciesDiscovery discovery) {
        return species.contains(discovery);
    }

    /**
     * Creates a view containing only one species type; a null type returns this instance.
     */
    public GeneticKnowledgeData filterSpeciesType(ResourceLocation speciesType) {
        // Null means no filter; any non-null type builds a new instance even if every entry
        // already matches.
        if (speciesType == null) {
            return this;
        }
        return new GeneticKnowledgeData(
                genes.stream()
                        .filter(gene -> gene.speciesType().equals(speciesType))
                        .toList(),
                species.stream()
                        .filter(discovery -> discovery.speciesType().equals(speciesType))
                        .toList()
        );
    }

    /**
     * Throws for a null collection; the TreeSet sorts by compareTo and drops entries that compare
     * equal, so [b, a, b] becomes [a, b], and List.copyOf makes the result unmodifiable.
     */
    private static List<GeneticKnowledgeEntry> canonical(
            Collection<GeneticKnowledgeEntry> source) {
        if (source == null) {
            throw new IllegalArgumentException("Gene collection cannot be null");
        }
        return List.copyOf(new TreeSet<>(source));
    }

    private static List<GeneticSpeciesDiscovery> canonicalSpecies(
            Collection<GeneticSpeciesDiscovery> source) {
        if (source == null) {
            throw new IllegalArgumentException("Species collection cannot be null");
        }
        return List.copyOf(new TreeSet<>(source));
    }
}
