// Stand-in for Minecraft's MultiPlayerGameMode (not the real library): a slot click on the client and, as its packet, on the server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
	private final Minecraft minecraft;

	public MultiPlayerGameMode(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	/**
	 * Clicks the player's menu, then the open menu of the connection's server player when it has that id, whose
	 * broadcast brings the client's copy (slots and carried stack) in step.
	 */
	public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType clickType, Player player) {
		if (player.containerMenu.containerId != containerId) return;
		player.containerMenu.clicked(slotId, button, clickType, player);
		ServerPlayer sender = minecraft.player.serverPlayer;
		AbstractContainerMenu menu = sender.containerMenu;
		if (menu.containerId != containerId) return;
		menu.clicked(slotId, button, clickType, sender);
		menu.broadcastChanges();
	}
}
