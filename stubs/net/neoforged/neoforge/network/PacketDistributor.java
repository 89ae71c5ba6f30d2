// Stand-in for NeoForge's PacketDistributor (not the real library): only what this project calls.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Delivers payloads in-process: each payload is written with its registered stream codec, read back, and
 * handed to the handler registered for its direction, with the sending (or receiving) player in the context.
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
        deliver(PayloadRegistrar.serverbound(payload.type().id()), payload, sender);
        for (CustomPacketPayload p : payloads) deliver(PayloadRegistrar.serverbound(p.type().id()), p, sender);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Player receiver = clientPlayer.get() != null ? clientPlayer.get() : player;
        deliver(PayloadRegistrar.clientbound(payload.type().id()), payload, receiver);
        for (CustomPacketPayload p : payloads) deliver(PayloadRegistrar.clientbound(p.type().id()), p, receiver);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(PayloadRegistrar.Registration<?> registration, CustomPacketPayload payload, Player player) {
        if (registration == null) throw new IllegalStateException("Unknown payload " + payload.type().id() + " for this direction");
        PayloadRegistrar.Registration<T> reg = (PayloadRegistrar.Registration<T>) registration;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.level().registryAccess());
        reg.codec().encode(buf, (T) payload);
        T decoded = reg.codec().decode(buf);
        reg.handler().handle(decoded, IPayloadContext.of(player));
    }
}
