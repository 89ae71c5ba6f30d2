/*
 * Carries a compartment-menu request from client to server; CoreNetwork.handleCompartment checks
 * the container id and routes the action with the tab, value or text it needs.
 */
package fenrerel.core.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record CompartmentActionPayload(int containerId, Action action, int tab, int value, String text) implements CustomPacketPayload {
    public enum Action { SELECT, RENAME, CYCLE_COLOR, SET_ICON }

    public static final Type<CompartmentActionPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("binniecore", "compartment_action"));
    /**
     * Sent by ordinal, so reordering constants changes their meaning; ids outside the enum decode
     * as SELECT instead of failing.
     */
    private static final StreamCodec<ByteBuf, Action> ACTION_CODEC =
            ByteBufCodecs.idMapper(id -> id >= 0 && id < Action.values().length ? Action.values()[id] : Action.SELECT, Action::ordinal);
    /**
     * Field order here is wire order; text over 32 characters fails to encode or decode.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CompartmentActionPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, CompartmentActionPayload::containerId,
            ACTION_CODEC, CompartmentActionPayload::action,
            ByteBufCodecs.VAR_INT, CompartmentActionPayload::tab,
            ByteBufCodecs.VAR_INT, CompartmentActionPayload::value,
            ByteBufCodecs.stringUtf8(32), CompartmentActionPayload::text,
            CompartmentActionPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
