/*
 * Defines a custom network payload that carries a container id and one of two screen actions,
 * written as a var-int id followed by the action's ordinal.
 */
package fenrerel.core.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record MachineScreenActionPayload(int containerId, Action action) implements CustomPacketPayload {
    public enum Action {
        FRUIT_PRESS,
        CLEAR_FRUIT
    }

    public static final Type<MachineScreenActionPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("binniecore", "machine_screen_action"));
    public static final StreamCodec<RegistryFriendlyByteBuf, MachineScreenActionPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, MachineScreenActionPayload::containerId,
            ByteBufCodecs.idMapper(id -> Action.values()[id], Action::ordinal), MachineScreenActionPayload::action,
            MachineScreenActionPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
