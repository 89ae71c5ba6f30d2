/*
 * Stores one genome: a species type, a species, a map of allele strings, an analyzed flag and a
 * generation count. The same codec handles saved data and, through fromCodec, network data. Every
 * instance, including a decoded one, goes through the compact constructor's checks.
 */
package fenrerel.core.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public record GenomeData(
		ResourceLocation speciesType,
		ResourceLocation species,
		Map<String, String> alleles,
		boolean analyzed,
		int generation) {
	private static final Codec<Map<String, String>> ALLELES =
			Codec.unboundedMap(Codec.STRING, Codec.STRING);

	public static final Codec<GenomeData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			ResourceLocation.CODEC.fieldOf("species_type").forGetter(GenomeData::speciesType),
			ResourceLocation.CODEC.fieldOf("species").forGetter(GenomeData::species),
			ALLELES.fieldOf("alleles").forGetter(GenomeData::alleles),
			Codec.BOOL.optionalFieldOf("analyzed", false).forGetter(GenomeData::analyzed),
			Codec.INT.optionalFieldOf("generation", 0).forGetter(GenomeData::generation)
	).apply(instance, GenomeData::new));

	public static final StreamCodec<ByteBuf, GenomeData> STREAM_CODEC = ByteBufCodecs.fromCodec(CODEC);

	/**
	 * Map.copyOf gives the record its own unmodifiable allele map, so later changes to the
	 * caller's map do not show here; a null map, key or value throws. A negative generation is
	 * rejected here for direct construction and for decoding alike.
	 */
	public GenomeData {
		alleles = Map.copyOf(alleles);
		if (generation < 0) {
			throw new IllegalArgumentException("Generation cannot be negative");
		}
	}
}
