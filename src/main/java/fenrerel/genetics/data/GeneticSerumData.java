/*
 * A serum array: one or more alleles of one species type, at most one per chromosome, with a
 * quality from 1 to 100 and from 0 to 16 charges. The compact constructor enforces all of these
 * rules, and both the codec and useCharge go through it. The charges codec reads stored counts up
 * to 256 and caps them at 16.
 */
package fenrerel.genetics.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/**
 * Durable description of a genetic serum array: one allele per chromosome, all of one species type,
 * with a quality and a remaining charge count.
 */
public record GeneticSerumData(List<GeneticAlleleData> alleles, int quality, int charges) {
    /**
     * Accepts stored charge counts up to 256, capping them at 16.
     */
    private static final Codec<Integer> LEGACY_CHARGES_CODEC = Codec.intRange(0, 256)
            .xmap(value -> Math.min(value, 16), value -> value);

    /**
     * Alleles are required, while quality defaults to 100 and charges to 16 when absent; a stored
     * charge of 64 reads as 16.
     */
    public static final Codec<GeneticSerumData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            GeneticAlleleData.CODEC.listOf()
                    .fieldOf("alleles").forGetter(GeneticSerumData::alleles),
            Codec.intRange(1, 100).optionalFieldOf("quality", 100).forGetter(GeneticSerumData::quality),
            LEGACY_CHARGES_CODEC
                    .optionalFieldOf("charges", 16)
                    .forGetter(GeneticSerumData::charges)
    ).apply(instance, GeneticSerumData::new));

    public static final StreamCodec<ByteBuf, GeneticSerumData> STREAM_CODEC =
            ByteBufCodecs.fromCodec(CODEC);

    public GeneticSerumData {
        // Copying first makes the checks below and the stored list independent of the caller's
        // list; List.copyOf also rejects null elements.
        alleles = List.copyOf(alleles);
        if (alleles.isEmpty()) {
            throw new IllegalArgumentException("A serum requires at least one allele");
        }
        ResourceLocation type = alleles.getFirst().speciesType();
        if (alleles.stream().anyMatch(allele -> !allele.speciesType().equals(type))) {
            throw new IllegalArgumentException("A serum array cannot mix organism types");
        }
        // Compares the number of distinct chromosome ids with the list size; three alleles spread
        // over two chromosomes give 2 against 3 and are rejected.
        if (alleles.stream().map(GeneticAlleleData::chromosome).distinct().count() != alleles.size()) {
            throw new IllegalArgumentException("A serum array can contain only one allele per chromosome");
        }
        if (quality < 1 || quality > 100) {
            throw new IllegalArgumentException("Serum quality must be between 1 and 100");
        }
        if (charges < 0 || charges > 16) {
            throw new IllegalArgumentException("Serum charge must be between 0 and 16");
        }
    }

    /**
     * Returns a copy with one charge fewer.
     */
    public GeneticSerumData useCharge() {
        // A serum with one charge yields a valid copy with zero; only a call at zero throws.
        if (charges <= 0) {
            throw new IllegalStateException("Serum is empty");
        }
        return new GeneticSerumData(alleles, quality, charges - 1);
    }
}
