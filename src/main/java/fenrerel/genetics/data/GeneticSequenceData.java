/*
 * Pairs an allele with a quality from 1 to 100, a sequencing progress from 0 to 100 and an
 * analysed flag. The codec's defaults mean stored data holding only an allele reads as quality
 * 100, fully sequenced and not analysed. withSequenced and analyzedCopy return this when nothing
 * would change and otherwise a modified copy.
 */
package fenrerel.genetics.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.Objects;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Durable representation of a sample allele together with its quality, sequencing progress and
 * analysis state.
 */
public record GeneticSequenceData(
        GeneticAlleleData allele,
        int quality,
        int sequenced,
        boolean analyzed) {
    /**
     * intRange turns out-of-range stored numbers into failed results before the constructor is
     * reached.
     */
    public static final Codec<GeneticSequenceData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            GeneticAlleleData.CODEC.fieldOf("allele").forGetter(GeneticSequenceData::allele),
            Codec.intRange(1, 100).optionalFieldOf("quality", 100).forGetter(GeneticSequenceData::quality),
            Codec.intRange(0, 100).optionalFieldOf("sequenced", 100).forGetter(GeneticSequenceData::sequenced),
            Codec.BOOL.optionalFieldOf("analyzed", false).forGetter(GeneticSequenceData::analyzed)
    ).apply(instance, GeneticSequenceData::new));

    public static final StreamCodec<ByteBuf, GeneticSequenceData> STREAM_CODEC =
            ByteBufCodecs.fromCodec(CODEC);

    /**
     * The same ranges are checked again here so direct construction cannot bypass them.
     */
    public GeneticSequenceData {
        allele = Objects.requireNonNull(allele, "allele");
        if (quality < 1 || quality > 100) {
            throw new IllegalArgumentException("Sequence quality must be between 1 and 100");
        }
        if (sequenced < 0 || sequenced > 100) {
            throw new IllegalArgumentException("Sequence progress must be between 0 and 100");
        }
    }

    /**
     * Both shorter constructors mark the sequence as fully sequenced (100).
     */
    public GeneticSequenceData(GeneticAlleleData allele, int quality) {
        this(allele, quality, 100, false);
    }

    public GeneticSequenceData(GeneticAlleleData allele, int quality, boolean analyzed) {
        this(allele, quality, 100, analyzed);
    }

    /**
     * Starts progress at 0 and unanalysed, the one factory that does not begin fully sequenced.
     */
    public static GeneticSequenceData unsequenced(GeneticAlleleData allele, int quality) {
        return new GeneticSequenceData(allele, quality, 0, false);
    }

    public GeneticSequenceData withSequenced(int percentage) {
        // Clamps instead of throwing, so 130 becomes 100 and -5 becomes 0.
        int bounded = Math.max(0, Math.min(100, percentage));
        return bounded == sequenced
                ? this
                : new GeneticSequenceData(allele, quality, bounded, analyzed);
    }

    public GeneticSequenceData analyzedCopy() {
        return analyzed ? this : new GeneticSequenceData(allele, quality, sequenced, true);
    }
}
