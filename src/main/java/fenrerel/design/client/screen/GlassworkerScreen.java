/*
 * Opens the shared DesignerScreen fixed to DesignedBlockKind.GLASS, forwarding menu, player
 * inventory and title unchanged; that kind argument is its only difference from the other worker
 * screens.
 */
package fenrerel.design.client.screen;

import fenrerel.core.machine.MachineMenu;
import fenrerel.design.api.DesignedBlockKind;
import fenrerel.design.client.DesignerScreen;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class GlassworkerScreen extends DesignerScreen {

	public GlassworkerScreen (final MachineMenu menu, final Inventory inventory, final Component title) {
		super(menu, inventory, title, DesignedBlockKind.GLASS);
	}
}
