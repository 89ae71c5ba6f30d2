/*
 * Holds laboratory charge as an integer from 0 to FULL and serializes it as that bare integer.
 * consume returns a reduced copy.
 */
package fenrerel.genetics.data;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Laboratory charge state, from zero to {@link #FULL}.
 */
public record LaboratoryChargeData(int milliCharge) {
    /**
     * The constructor's message treats FULL as one whole charge, so 2500 stands for a quarter.
     */
    public static final int FULL = 10000;

    public static final Codec<LaboratoryChargeData> CODEC = Codec.intRange(0, FULL)
            .xmap(LaboratoryChargeData::new, LaboratoryChargeData::milliCharge);

    public static final StreamCodec<ByteBuf, LaboratoryChargeData> STREAM_CODEC =
            ByteBufCodecs.fromCodec(CODEC);

    public LaboratoryChargeData {
        if (milliCharge < 0 || milliCharge > FULL) {
            throw new IllegalArgumentException("Laboratory charge must be between zero and one");
        }
    }

    public static LaboratoryChargeData full() {
        return new LaboratoryChargeData(FULL);
    }

    public LaboratoryChargeData consume(int amount) {
        // A negative amount or one above the current charge throws; consuming exactly milliCharge
        // leaves 0.
        if (amount < 0 || amount > milliCharge) {
            throw new IllegalArgumentException("Cannot consume unavailable laboratory charge");
        }
        return new LaboratoryChargeData(milliCharge - amount);
    }
}
