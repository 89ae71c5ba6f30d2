// Stand-in for Minecraft's ServerPlayer (not the real library): only what this project calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import io.netty.buffer.Unpooled;
import java.util.OptionalInt;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Server-side player, one of its level's players, with its client-side counterpart {@link #clientPlayer} (both sides
 * live in this process). Opening a menu builds the server menu, writes the opener's buffer, brings the client's
 * inventory in step and builds the client's menu through the menu type's factory from that buffer. The client copy
 * is the client player's open menu, also kept in {@link #clientMenu}, and linked as the server menu's remote, so
 * broadcastChanges syncs into it.
 */
public class ServerPlayer extends Player {
    private int containerCounter;
    /** This player as the client knows it: a player in the client's level. */
    public final LocalPlayer clientPlayer;
    /** Client-side copy of the open menu (null when only the inventory is open). */
    @Nullable public AbstractContainerMenu clientMenu;
    /** The player's right clicks on blocks and in the air. */
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        if (server != null) server.getProfileCache().add(profile);
        level.players().add(this);
        clientPlayer = new LocalPlayer(Minecraft.getInstance().level, profile, this);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    @Override public boolean isCreative() { return super.isCreative(); }

    public OptionalInt openMenu(@Nullable MenuProvider provider, BlockPos pos) { return openMenu(provider, buf -> buf.writeBlockPos(pos)); }

    public OptionalInt openMenu(@Nullable MenuProvider provider, @Nullable Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), level().registryAccess());
        if (extraDataWriter != null) extraDataWriter.accept(buffer);
        Inventory inventory = clientPlayer.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) inventory.setItem(i, getInventory().getItem(i).copy());
        inventory.selected = getInventory().selected;
        AbstractContainerMenu client = menu.getType().create(menu.containerId, inventory, buffer);
        buffer.release();
        this.containerMenu = menu;
        this.clientMenu = client;
        clientPlayer.containerMenu = client;
        menu.remote = client;
        menu.broadcastChanges();
        return OptionalInt.of(containerCounter);
    }

    /** Closes the client's side, as the close packet does, then this side's. */
    @Override public void closeContainer() {
        clientPlayer.clientSideCloseContainer();
        doCloseContainer();
    }

    /** Closes the open menu on this side only (its removed runs once, with this player). */
    public void doCloseContainer() {
        clientMenu = null;
        super.closeContainer();
    }
}
