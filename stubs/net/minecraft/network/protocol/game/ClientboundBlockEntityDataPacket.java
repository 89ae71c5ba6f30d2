// Stand-in for Minecraft's ClientboundBlockEntityDataPacket (not the real library): only what this project calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Marks that a block entity syncs to the client; the stand-in Level then copies the entity's update tag itself. */
public final class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    private ClientboundBlockEntityDataPacket() {
    }

    public static ClientboundBlockEntityDataPacket create(BlockEntity blockEntity) {
        // This ignores the block entity, while the game's packet carries its position, type and
        // update tag.
        return new ClientboundBlockEntityDataPacket();
    }
}
