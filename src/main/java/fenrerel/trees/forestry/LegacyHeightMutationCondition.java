/*
 * Gates a Forestry mutation on block height. The record holds a minimum Y, and the chance hook
 * passes the incoming chance through unchanged at or above that Y and returns zero below it. A map
 * codec with a single "min" field and a var-int stream codec are bundled into TYPE, which type()
 * returns. getDescription builds translatable text with min as its argument.
 */
package fenrerel.trees.forestry;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import forestry.api.core.climate.IClimateProvider;
import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.IMutation;
import forestry.api.core.genetics.IMutationCondition;
import forestry.api.core.genetics.MutationConditionType;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.Level;

/**
 * Mutation condition that drops the chance to zero below a minimum Y level.
 */
public record LegacyHeightMutationCondition(int min) implements IMutationCondition {

    private static final MapCodec<LegacyHeightMutationCondition> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.INT.fieldOf("min").forGetter(LegacyHeightMutationCondition::min)
    ).apply(instance, LegacyHeightMutationCondition::new));

    private static final StreamCodec<RegistryFriendlyByteBuf, LegacyHeightMutationCondition> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, LegacyHeightMutationCondition::min,
            LegacyHeightMutationCondition::new
    );

    public static final MutationConditionType<LegacyHeightMutationCondition> TYPE = new MutationConditionType<>(CODEC, STREAM_CODEC);

    /**
     * Both codecs build instances through this constructor, so out-of-range data fails while it is
     * decoded; for example, min 400 throws here.
     */
    public LegacyHeightMutationCondition {
        if (min < -64 || min > 320) throw new IllegalArgumentException("Invalid minimum tree mutation height: " + min);
    }

    @Override
    public float modifyChance(Level level, BlockPos pos, IMutation<?> mutation, IGenome genome0, IGenome genome1, IClimateProvider climate, float chance) {
        // The comparison is inclusive: with min 40, Y 40 keeps the chance, while Y 39 yields 0.
        return pos.getY() >= min ? chance : 0F;
    }

    @Override
    public Component getDescription() {
        return Component.translatable("mutation.condition.binnietrees.height", min);
    }

    @Override
    public MutationConditionType<?> type() {
        return TYPE;
    }
}
