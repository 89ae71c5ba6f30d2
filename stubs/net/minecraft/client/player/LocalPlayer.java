// Stand-in for Minecraft's LocalPlayer (not the real library): the client's player, in the client's level.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
	/** The server-side player at the other end of this player's connection (both sides live in this process). */
	public final ServerPlayer serverPlayer;

	public LocalPlayer(ClientLevel level, GameProfile profile, ServerPlayer serverPlayer) {
		super(level, profile);
		this.serverPlayer = serverPlayer;
	}

	/** Closes the server's container, as the close packet does, then this side's. */
	@Override
	public void closeContainer() {
		serverPlayer.doCloseContainer();
		clientSideCloseContainer();
	}

	/** Drops the client's menu and, for the client's own player, the screen (whose removed() runs the menu's removed). */
	public void clientSideCloseContainer() {
		containerMenu = inventoryMenu;
		if (Minecraft.getInstance().player == this) Minecraft.getInstance().setScreen(null);
	}
}
