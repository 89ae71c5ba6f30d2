// Stand-in for Minecraft's ServerPlayer (not the real library): only what this project calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import io.netty.buffer.Unpooled;
import java.util.OptionalInt;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/**
 * Server-side player. Opening a menu builds the server menu, writes the opener's buffer, and also builds the
 * client-side menu through the menu type's factory from that buffer (both sides live in this process). The client
 * copy is kept in {@link #clientMenu} and linked as the server menu's remote, so broadcastChanges syncs into it.
 */
public class ServerPlayer extends Player {
    private int containerCounter;
    /** Client-side copy of the open menu (null when only the inventory is open). */
    @Nullable public AbstractContainerMenu clientMenu;
    /** The player's right clicks on blocks and in the air. */
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        if (server != null) server.getProfileCache().add(profile);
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
        MenuType<?> type = menu.getType();
        AbstractContainerMenu client = type.create(menu.containerId, getInventory(), buffer);
        buffer.release();
        this.containerMenu = menu;
        this.clientMenu = client;
        menu.remote = client;
        menu.broadcastChanges();
        return OptionalInt.of(containerCounter);
    }

    @Override public void closeContainer() {
        clientMenu = null;
        super.closeContainer();
    }
}
