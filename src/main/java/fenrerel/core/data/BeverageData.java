/*
 * Holds a beverage's name, colour, alcohol and volume as one value. It comes with a map-based
 * codec for saved data and a network codec built from that codec.
 */
package fenrerel.core.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record BeverageData(String beverage, int color, int alcohol, int volume) {
	public static final Codec<BeverageData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Codec.STRING.fieldOf("beverage").forGetter(BeverageData::beverage),
			Codec.INT.fieldOf("color").forGetter(BeverageData::color),
			Codec.intRange(0, 100).fieldOf("alcohol").forGetter(BeverageData::alcohol),
			Codec.intRange(1, 1000).fieldOf("volume").forGetter(BeverageData::volume)
	).apply(instance, BeverageData::new));

	/**
	 * Wrapping CODEC makes network data pass the same field names and range checks as saved data.
	 */
	public static final StreamCodec<ByteBuf, BeverageData> STREAM_CODEC = ByteBufCodecs.fromCodec(CODEC);
}
