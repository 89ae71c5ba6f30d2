// Stand-in for NeoForge's PacketDistributor (not the real library): only what this project calls.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Delivers serverbound payloads in-process: each payload is written with its registered stream codec, read back,
 * and handed to its registered handler with the sending player in the context.
 */
public final class PacketDistributor {
    /** The player that sends serverbound payloads; by default the stand-in client's current player. */
    private static volatile Supplier<Player> clientPlayer = () -> Minecraft.getInstance().player;

    private PacketDistributor() {
    }

    public static void setClientPlayer(Supplier<Player> supplier) { clientPlayer = supplier; }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Player sender = clientPlayer.get();
        if (sender == null) throw new IllegalStateException("No client player to send " + payload.type().id());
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
        registration.handler().handle(decoded, () -> player);
    }
}
