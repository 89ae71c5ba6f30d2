/*
 * Defines a custom network payload carrying a container id and a selection index, both encoded as
 * var-ints.
 */
package fenrerel.core.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ManualMachineSelectionPayload(int containerId, int selection) implements CustomPacketPayload {
    public static final Type<ManualMachineSelectionPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("binniecore", "manual_machine_selection"));
    /**
     * Fields are written and read in the listed order, containerId then selection, so swapping the
     * two pairs would mix the values up between both ends; selection passes through with no range
     * check.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ManualMachineSelectionPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ManualMachineSelectionPayload::containerId,
            ByteBufCodecs.VAR_INT, ManualMachineSelectionPayload::selection,
            ManualMachineSelectionPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
