/*
 * Machine screen that adds nothing to MachineScreen and passes its menu, inventory and title
 * straight through.
 */
package fenrerel.core.client;

import fenrerel.core.machine.MachineMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class GenericMachineScreen extends MachineScreen {

    public GenericMachineScreen(MachineMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }
}
