/*
 * Records an allele seen at one chromosome, identified by species type, chromosome, value and
 * dominance but not origin. fromAllele and asSample convert to and from GeneticAlleleData.
 * compareTo gives the total order that GeneticKnowledgeData's TreeSets sort and de-duplicate by.
 */
package fenrerel.genetics.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/**
 * Durable record of an allele value observed at one chromosome.
 *
 * <p>The record contains no quality score.</p>
 */
public record GeneticKnowledgeEntry(
        ResourceLocation speciesType,
        ResourceLocation chromosome,
        AlleleValue value,
        boolean dominant) implements Comparable<GeneticKnowledgeEntry> {
    public static final Codec<GeneticKnowledgeEntry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.CODEC.fieldOf("species_type")
                    .forGetter(GeneticKnowledgeEntry::speciesType),
            ResourceLocation.CODEC.fieldOf("chromosome")
                    .forGetter(GeneticKnowledgeEntry::chromosome),
            AlleleValue.CODEC.fieldOf("allele")
                    .forGetter(GeneticKnowledgeEntry::value),
            Codec.BOOL.fieldOf("dominant")
                    .forGetter(GeneticKnowledgeEntry::dominant)
    ).apply(instance, GeneticKnowledgeEntry::new));

    public static final StreamCodec<ByteBuf, GeneticKnowledgeEntry> STREAM_CODEC =
            ByteBufCodecs.fromCodec(CODEC);

    public GeneticKnowledgeEntry {
        // dominant is primitive, so only the three reference fields are checked.
        if (speciesType == null || chromosome == null || value == null) {
            throw new IllegalArgumentException("Genetic knowledge fields cannot be null");
        }
    }

    /**
     * Captures the durable identity of a sample allele.
     */
    public static GeneticKnowledgeEntry fromAllele(GeneticAlleleData data) {
        // Origin is dropped, so active and inactive samples of one allele yield equal entries.
        return new GeneticKnowledgeEntry(
                data.speciesType(),
                data.chromosome(),
                data.value(),
                data.dominant()
        );
    }

    /**
     * Reconstructs the allele data with a selected origin.
     */
    public GeneticAlleleData asSample(GeneticAlleleData.Origin origin) {
        // The caller chooses the origin because the entry does not keep one.
        return new GeneticAlleleData(
                speciesType,
                chromosome,
                value,
                dominant,
                origin
        );
    }

    /**
     * Compares species type, then chromosome, then value tag, then the value's toString, then
     * dominance, with false before true. Values compare as text, so IntValue[value=10] sorts
     * before IntValue[value=9]. Entries that differ only in fields this order ignores return 0 and
     * are treated as duplicates by a TreeSet.
     */
    @Override
    public int compareTo(GeneticKnowledgeEntry other) {
        int result = speciesType.toString().compareTo(other.speciesType.toString());
        if (result != 0) {
            return result;
        }
        result = chromosome.toString().compareTo(other.chromosome.toString());
        if (result != 0) {
            return result;
        }
        result = value.type().compareTo(other.value.type());
        if (result != 0) {
            return result;
        }
        result = value.toString().compareTo(other.value.toString());
        if (result != 0) {
            return result;
        }
        return Boolean.compare(dominant, other.dominant);
    }
}
