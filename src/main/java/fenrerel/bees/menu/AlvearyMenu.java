/*
 * Builds the container state for one alveary component block entity: component slots that depend
 * on the part type, then 27 player inventory slots and 9 hotbar slots, then four integer data
 * slots that copy energy and stimulator values to the client. On the server the menu is built from
 * the block entity directly. On the client, fromNetwork reads the block position and an optional
 * owner name from the buffer and looks the block entity up in the client level. Component slots
 * are added first, so quickMoveStack treats indices below componentSlots as component slots and
 * the rest as the player's.
 */
package fenrerel.bees.menu;

import fenrerel.bees.block.AlvearyPartType;
import fenrerel.bees.block.FenrerelBeesAlvearyBlockEntity;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class AlvearyMenu extends AbstractContainerMenu {
	public static final int HEADER_HEIGHT = 40;
	/**
	 * Vertical shift added to the player inventory rows in addPlayerInventory.
	 */
	public static final int CONTENT_OFFSET = 35;
	private final FenrerelBeesAlvearyBlockEntity alveary;
	/**
	 * Taken from the part type's inventory size and used only as the component/player boundary in
	 * quickMoveStack.
	 */
	private final int componentSlots;
	/**
	 * The next four fields are client copies written by the data slot setters; powered holds 1 or
	 * 0.
	 */
	private int energyStored;
	private int energyCapacity;
	private int powerUsage;
	private int powered;
	private final String ownerName;

	public static AlvearyMenu fromNetwork(int containerId, Inventory inventory, RegistryFriendlyByteBuf buffer) {
		BlockPos pos = buffer.readBlockPos();
		if (inventory.player.level().getBlockEntity(pos) instanceof FenrerelBeesAlvearyBlockEntity alveary)
			return new AlvearyMenu(containerId, inventory, alveary, buffer.isReadable() ? buffer.readUtf() : "");
		// Reached when the position holds no block entity or one of another type.
		throw new IllegalStateException("Missing Fenrerel's Bees alveary component at " + pos);
	}

	public AlvearyMenu(int containerId, Inventory playerInventory, FenrerelBeesAlvearyBlockEntity alveary) {
		this(containerId, playerInventory, alveary, alveary.ownerName());
	}

	private AlvearyMenu(int containerId, Inventory playerInventory, FenrerelBeesAlvearyBlockEntity alveary, String ownerName) {
		super(FenrerelBeesMenus.ALVEARY.get(), containerId);
		this.alveary = alveary;
		componentSlots = alveary.partType().inventorySlots();
		// A null owner name becomes an empty string so ownerName() never returns null.
		this.ownerName = ownerName == null ? "" : ownerName;

		addComponentSlots();
		addPlayerInventory(playerInventory);
		// Each getter is read on the server side and each setter runs with the synced value on the
		// client side.
		addDataSlot(data(() -> alveary.energyStored(), value -> energyStored = value));
		addDataSlot(data(() -> alveary.energyCapacity(), value -> energyCapacity = value));
		addDataSlot(data(() -> alveary.stimulatorPowerUsage(), value -> powerUsage = value));
		addDataSlot(data(() -> alveary.isStimulatorPowered() ? 1 : 0, value -> powered = value));
	}

	private static DataSlot data(IntSupplier getter, IntConsumer setter) {
		return new DataSlot() {
			@Override
			public int get() {
				return getter.getAsInt();
			}

			@Override
			public void set(int value) {
				setter.accept(value);
			}
		};
	}

	private void addComponentSlots() {
		switch (alveary.partType()) {
			case MUTATOR -> addSlot(componentSlot(0, 81, 64));
			case FRAME -> addSlot(componentSlot(0, 80, 72));
			case STIMULATOR -> addSlot(componentSlot(0, 44, 72));
			// Five slots in one row, 18 pixels apart: x is 44, 62, 80, 98 and 116 at y 72.
			case HATCHERY -> {
				for (int slot = 0; slot < 5; slot++)
					addSlot(componentSlot(slot, 44 + slot * 18, 72));
			}
			// Part types not listed get no component slots.
			default -> {
			}
		}
	}

	private Slot componentSlot(int index, int x, int y) {
		// Every slot is backed by the block entity's internal inventory, and mayPlace asks the
		// block entity whether this slot index accepts the stack.
		return new Slot(alveary.getInternalInventory(), index, x, y) {
			@Override
			public boolean mayPlace(ItemStack stack) {
				return alveary.acceptsItem(this.index, stack);
			}
		};
	}

	private void addPlayerInventory(Inventory playerInventory) {
		// For example, a mutator gives y = 84 + 35 = 119 and every other part type gives 63 + 35 =
		// 98, with the hotbar 58 pixels lower.
		int y = (alveary.partType() == AlvearyPartType.MUTATOR ? 84 : 63) + CONTENT_OFFSET;
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 9; column++)
				addSlot(new Slot(playerInventory, 9 + row * 9 + column, 8 + column * 18, y + row * 18));
		}
		for (int column = 0; column < 9; column++)
			addSlot(new Slot(playerInventory, column, 8 + column * 18, y + 58));
	}

	public FenrerelBeesAlvearyBlockEntity alveary() {
		return alveary;
	}

	public AlvearyPartType partType() {
		return alveary.partType();
	}

	// The server reads live values; the client reads the values synced through the data slots.
	public int energyStored() {
		// A block entity with no level also falls back to the synced copy.
		return alveary.getLevel() == null || alveary.getLevel().isClientSide ? energyStored : alveary.energyStored();
	}

	public int energyCapacity() {
		return alveary.getLevel() == null || alveary.getLevel().isClientSide ? energyCapacity : alveary.energyCapacity();
	}

	public int powerUsage() {
		return alveary.getLevel() == null || alveary.getLevel().isClientSide ? powerUsage : alveary.stimulatorPowerUsage();
	}

	public boolean powered() {
		return alveary.getLevel() == null || alveary.getLevel().isClientSide ? powered != 0 : alveary.isStimulatorPowered();
	}

	public String ownerName() {
		return ownerName;
	}

	@Override
	public boolean stillValid(Player player) {
		// 64.0 is 8 squared, so the menu closes beyond 8 blocks from the block center or once the
		// block entity is removed.
		return !alveary.isRemoved() && player.distanceToSqr(alveary.getBlockPos().getCenter()) <= 64.0D;
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		Slot slot = slots.get(index);
		if (!slot.hasItem())
			return ItemStack.EMPTY;

		// The copy keeps the stack as it was before the move and is what a successful move
		// returns.
		ItemStack original = slot.getItem();
		ItemStack copy = original.copy();
		// From a player slot, component slots are tried in order and the first that accepts the
		// item and takes any of it ends the search, so a partial move leaves the rest in the
		// player slot.
		if (index >= componentSlots) {
			boolean moved = false;
			for (int target = 0; target < componentSlots; target++) {
				if (alveary.acceptsItem(target, original) && moveItemStackTo(original, target, target + 1, false)) {
					moved = true;
					break;
				}
			}
			if (!moved)
				return ItemStack.EMPTY;
		} else if (!moveItemStackTo(original, componentSlots, slots.size(), true))
			return ItemStack.EMPTY;

		// An emptied slot is cleared; otherwise it is only marked changed.
		if (original.isEmpty())
			slot.set(ItemStack.EMPTY);
		else
			slot.setChanged();
		slot.onTake(player, original);
		return copy;
	}
}
