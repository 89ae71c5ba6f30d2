/*
 * Asks the server to set a machine's redstone mode; handleRedstone forwards mode to
 * MachineMenu.setRedstoneMode only when the open menu's container id matches.
 */
package fenrerel.core.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record MachineRedstonePayload(int containerId, int mode) implements CustomPacketPayload {
    public static final Type<MachineRedstonePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("binniecore", "machine_redstone"));
    /**
     * Same layout as MachineModePayload, but a separate type id keeps the two requests apart on
     * the wire.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MachineRedstonePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, MachineRedstonePayload::containerId,
            ByteBufCodecs.VAR_INT, MachineRedstonePayload::mode,
            MachineRedstonePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
