/*
 * Carries one GenesisMenu action to the server: with absolute false, delta is a step for apply;
 * with absolute true, it is a position for select.
 */
package fenrerel.core.network;

import fenrerel.core.menu.GenesisMenu;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record GenesisActionPayload(int containerId, GenesisMenu.Action action, int delta, boolean absolute) implements CustomPacketPayload {
    public static final Type<GenesisActionPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("binniecore", "genesis_action"));
    private static final StreamCodec<ByteBuf, GenesisMenu.Action> ACTION_CODEC =
            ByteBufCodecs.idMapper(id -> id >= 0 && id < GenesisMenu.Action.values().length ? GenesisMenu.Action.values()[id] : GenesisMenu.Action.RESET, GenesisMenu.Action::ordinal);
    /**
     * Fields are written in this order, so both sides must agree on it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, GenesisActionPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, GenesisActionPayload::containerId,
            ACTION_CODEC, GenesisActionPayload::action,
            ByteBufCodecs.VAR_INT, GenesisActionPayload::delta,
            ByteBufCodecs.BOOL, GenesisActionPayload::absolute,
            GenesisActionPayload::new);

    /**
     * Shorthand for a relative step, the form apply handles.
     */
    public GenesisActionPayload(int containerId, GenesisMenu.Action action, int delta) {
        this(containerId, action, delta, false);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
