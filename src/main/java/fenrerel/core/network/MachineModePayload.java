/*
 * Asks the server to set a machine mode; handleMode passes mode to MachineMenu.setMode only when
 * the open menu's container id matches.
 */
package fenrerel.core.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record MachineModePayload(int containerId, int mode) implements CustomPacketPayload {
    public static final Type<MachineModePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("binniecore", "machine_mode"));
    /**
     * Both fields are VarInts, container id first, so small values take one byte.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MachineModePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, MachineModePayload::containerId,
            ByteBufCodecs.VAR_INT, MachineModePayload::mode,
            MachineModePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
