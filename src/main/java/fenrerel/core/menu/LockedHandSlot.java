package fenrerel.core.menu;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.inventory.Slot;

/**
 * A hotbar slot that, when locked, can be neither taken from nor placed into, so the held kit stays
 * where it is while its menu is open.
 */
public final class LockedHandSlot extends Slot {
	private final boolean locked;

	public LockedHandSlot(Container inventory, int slotIndex, int x, int y, boolean locked) {
		super(inventory, slotIndex, x, y);
		this.locked = locked;
	}

	@Override
	public boolean mayPickup(Player player) {
		// Both directions are blocked, so the held kit can be neither taken out nor swapped. An
		// unlocked slot behaves like a plain one.
		return !locked && super.mayPickup(player);
	}

	@Override
	public boolean mayPlace(ItemStack stack) {
		return !locked && super.mayPlace(stack);
	}
}
