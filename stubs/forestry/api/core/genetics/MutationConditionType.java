// Stand-in for Forestry's MutationConditionType (not the real library): only what this project calls.
package forestry.api.core.genetics;

import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record MutationConditionType<C extends IMutationCondition>(MapCodec<C> codec, StreamCodec<RegistryFriendlyByteBuf, C> streamCodec) {
}
