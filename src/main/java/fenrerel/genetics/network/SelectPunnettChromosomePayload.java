/*
 * Carries a chromosome choice for the Punnett square menu: the container id, which GeneticsNetwork
 * compares with the player's open menu, and the chromosome index handed to that menu. The order of
 * fields in STREAM_CODEC fixes the wire order, container id first.
 */
package fenrerel.genetics.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SelectPunnettChromosomePayload(int containerId, int chromosomeIndex) implements CustomPacketPayload {
	public static final Type<SelectPunnettChromosomePayload> TYPE = new Type<>(
		ResourceLocation.fromNamespaceAndPath("binniegenetics", "select_punnett_chromosome")
	);
	public static final StreamCodec<RegistryFriendlyByteBuf, SelectPunnettChromosomePayload> STREAM_CODEC = StreamCodec.composite(
		ByteBufCodecs.VAR_INT,
		SelectPunnettChromosomePayload::containerId,
		ByteBufCodecs.VAR_INT,
		SelectPunnettChromosomePayload::chromosomeIndex,
		SelectPunnettChromosomePayload::new
	);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
