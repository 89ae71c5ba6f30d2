/*
 * Lighting machine screen that adds nothing to GenericMachineScreen; it only provides a separate
 * screen type over MachineMenu.
 */
package fenrerel.bees.client.screen;

import fenrerel.core.client.GenericMachineScreen;
import fenrerel.core.machine.MachineMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** Lighting machine screen. */
public final class AlvearyLightingScreen extends GenericMachineScreen {

	public AlvearyLightingScreen(MachineMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
	}
}
