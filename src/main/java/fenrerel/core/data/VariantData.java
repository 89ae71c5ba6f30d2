/*
 * Marks an item stack with a variant, a category plus a value, and refuses blank strings. Saved
 * data uses a field-based codec and network traffic uses a direct string encoding.
 */
package fenrerel.core.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record VariantData(String category, String value) {
	public static final Codec<VariantData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Codec.STRING.fieldOf("category").forGetter(VariantData::category),
			Codec.STRING.fieldOf("value").forGetter(VariantData::value)
	).apply(instance, VariantData::new));

	/**
	 * Writes category and then value as UTF-8 strings, so reading must use the same order.
	 */
	public static final StreamCodec<ByteBuf, VariantData> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.STRING_UTF8, VariantData::category,
			ByteBufCodecs.STRING_UTF8, VariantData::value,
			VariantData::new
	);

	/**
	 * isBlank is true for empty or whitespace-only text, so "" or "  " throws whether the record
	 * is built directly or decoded.
	 */
	public VariantData {
		if (category.isBlank() || value.isBlank()) {
			throw new IllegalArgumentException("Variant category and value must not be blank");
		}
	}
}
