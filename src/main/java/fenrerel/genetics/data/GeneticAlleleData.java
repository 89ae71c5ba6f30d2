/*
 * One allele taken from an organism: species type, chromosome id, value, dominance and whether it
 * came from the active or inactive side. The codec persists it, and the stream codec sends that
 * same codec's output over a byte buffer. toAllele turns it back into a live Allele only after
 * checking the chromosome id and that the value fits that chromosome.
 */
package fenrerel.genetics.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import forestry.api.core.genetics.alleles.Allele;
import forestry.api.core.genetics.alleles.IChromosome;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/**
 * Durable allele payload used by samples and serum.
 *
 * <p>A sample records whether its origin was active or inactive.</p>
 */
public record GeneticAlleleData(
        ResourceLocation speciesType,
        ResourceLocation chromosome,
        AlleleValue value,
        boolean dominant,
        Origin origin) {
    public enum Origin {
        ACTIVE,
        INACTIVE
    }

    /**
     * "origin" may be absent and then defaults to ACTIVE; a present name must match a constant
     * exactly, since Origin.valueOf throws for anything else.
     */
    public static final Codec<GeneticAlleleData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.CODEC.fieldOf("species_type").forGetter(GeneticAlleleData::speciesType),
            ResourceLocation.CODEC.fieldOf("chromosome").forGetter(GeneticAlleleData::chromosome),
            AlleleValue.CODEC.fieldOf("allele").forGetter(GeneticAlleleData::value),
            Codec.BOOL.fieldOf("dominant").forGetter(GeneticAlleleData::dominant),
            Codec.STRING.xmap(Origin::valueOf, Origin::name)
                    .optionalFieldOf("origin", Origin.ACTIVE)
                    .forGetter(GeneticAlleleData::origin)
    ).apply(instance, GeneticAlleleData::new));

    public static final StreamCodec<ByteBuf, GeneticAlleleData> STREAM_CODEC =
            ByteBufCodecs.fromCodec(CODEC);

    public GeneticAlleleData {
        // Every reference field is required; dominant is primitive and cannot be null.
        if (speciesType == null || chromosome == null || value == null || origin == null) {
            throw new IllegalArgumentException("Genetic allele fields cannot be null");
        }
    }

    /**
     * Converts the durable value to a live allele for exactly the declared chromosome.
     */
    public Allele<?> toAllele(IChromosome<?> target) {
        // The id must match exactly before the value is checked, so an allele is never moved to a
        // different chromosome even when its value would fit there.
        if (!target.id().equals(chromosome)) {
            throw new IllegalArgumentException(
                    "Sample chromosome " + chromosome + " cannot target " + target.id()
            );
        }
        if (!value.isValidFor(target)) {
            throw new IllegalArgumentException(
                    "Allele value " + value + " is invalid for " + target.id()
            );
        }
        // The stored value is used as it is; isValidFor above has already shown the chromosome
        // codec accepts it.
        return new Allele<>(value.javaValue(), dominant);
    }
}
