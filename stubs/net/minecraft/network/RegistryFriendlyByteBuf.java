// Stand-in for Minecraft's RegistryFriendlyByteBuf (not the real library): only what this project calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.RegistryAccess;

/** No codec here reads the registries from the buffer, so they are not kept. */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    /**
     * Drops the registries; there is no registryAccess() as in Minecraft's.
     */
    public RegistryFriendlyByteBuf(ByteBuf source, RegistryAccess registryAccess) {
        super(source);
    }
}
