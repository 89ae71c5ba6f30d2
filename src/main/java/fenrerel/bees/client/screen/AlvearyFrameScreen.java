/*
 * Frame part's alveary screen; it only passes its background texture name to the shared component
 * screen.
 */
package fenrerel.bees.client.screen;

import fenrerel.bees.menu.AlvearyMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** Frame housing screen. */
public final class AlvearyFrameScreen extends AlvearyComponentScreen {

	public AlvearyFrameScreen(AlvearyMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title, "guiframe");
	}
}
