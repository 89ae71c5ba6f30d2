// Stand-in for NeoForge's PacketDistributor (not the real library): only what this project calls.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Delivers serverbound payloads in-process: each payload is written with its registered stream codec, read back,
 * and handed to its registered handler with the sending player in the context: the server player at the other end
 * of the client player's connection.
 */
public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (Minecraft.getInstance().player == null) throw new IllegalStateException("No client player to send " + payload.type().id());
        Player sender = Minecraft.getInstance().player.serverPlayer;
        deliver(payload, sender);
        for (CustomPacketPayload p : payloads) deliver(p, sender);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(CustomPacketPayload payload, Player player) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.serverbound(payload.type().id());
        if (registration == null) throw new IllegalStateException("Unknown serverbound payload " + payload.type().id());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.level().registryAccess());
        registration.codec().encode(buf, (T) payload);
        T decoded = registration.codec().decode(buf);
        // The handler runs before sendToServer returns, unlike NeoForge, which sends the payload
        // over the connection and handles it later.
        registration.handler().handle(decoded, () -> player);
    }
}
