/*
 * Carries a gene choice from the client: the id of the container the click came from and the
 * chosen gene index, both written as variable-length ints. GeneticsNetwork applies the index only
 * while the player's open menu still has that container id.
 */
package fenrerel.genetics.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SelectDatabaseGenePayload(int containerId, int geneIndex) implements CustomPacketPayload {
	public static final Type<SelectDatabaseGenePayload> TYPE = new Type<>(
		ResourceLocation.fromNamespaceAndPath("binniegenetics", "select_database_gene")
	);
	public static final StreamCodec<RegistryFriendlyByteBuf, SelectDatabaseGenePayload> STREAM_CODEC = StreamCodec.composite(
		ByteBufCodecs.VAR_INT,
		SelectDatabaseGenePayload::containerId,
		ByteBufCodecs.VAR_INT,
		SelectDatabaseGenePayload::geneIndex,
		SelectDatabaseGenePayload::new
	);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
