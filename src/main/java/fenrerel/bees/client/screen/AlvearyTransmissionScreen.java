package fenrerel.bees.client.screen;

import fenrerel.core.client.GenericMachineScreen;
import fenrerel.core.machine.MachineMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Alveary Transmission machine screen; all drawing is inherited from {@link GenericMachineScreen}.
 */
public final class AlvearyTransmissionScreen extends GenericMachineScreen {
	/**
	 * Takes the arguments a menu screen factory passes and hands them straight to the generic
	 * machine screen.
	 */
	public AlvearyTransmissionScreen(MachineMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
	}
}
