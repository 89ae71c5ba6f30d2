/*
 * Defines a custom network payload whose only field is a container id, encoded as a single var-int
 * under the manual_machine_craft type id.
 */
package fenrerel.core.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ManualMachineCraftPayload(int containerId) implements CustomPacketPayload {
    public static final Type<ManualMachineCraftPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("binniecore", "manual_machine_craft"));
    /**
     * With one field, decoding reads one var-int and hands it straight to the record constructor;
     * a container id of 5 travels as a single byte.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ManualMachineCraftPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ManualMachineCraftPayload::containerId,
            ManualMachineCraftPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
