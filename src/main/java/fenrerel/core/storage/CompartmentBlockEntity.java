/*
 * Holds a compartment's items, up to eight tabs with a name, colour and icon each, and an optional
 * custom name, and keeps them saved and mirrored to clients. The backing handler always has
 * MAX_CAPACITY slots. The tier read from the block state limits how many of them the external
 * handler, the comparator and the tab accessors can reach. Each mutator ends in setChangedAndSync,
 * which marks the entity changed and, on the server, sends a block update and a comparator update.
 * Clients receive the same data that is saved. Loading clears metadata first, so keys missing from
 * a tag fall back to defaults.
 */
package fenrerel.core.storage;

import fenrerel.core.registry.CoreRegistries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public final class CompartmentBlockEntity extends BlockEntity implements MenuProvider {
	/**
	 * The slot count of the backing handler, whatever the tier.
	 */
	public static final int MAX_CAPACITY = 400;
	private static final int DEFAULT_COLOR = 0x8b6b3e;
	private final ItemStackHandler inventory = new ItemStackHandler(MAX_CAPACITY) {
		// The backing storage always keeps the full size; tiers only limit the visible slots.
		@Override
		public void setSize(int ignored) {
			super.setSize(MAX_CAPACITY);
		}

		@Override
		protected void onContentsChanged(int slot) {
			// Every slot change, whether from a menu, the external handler or removeAllContents,
			// is saved and synced, so the comparator output follows the contents.
			setChangedAndSync();
		}
	};
	/**
	 * capacity() is read on each call, so a tier change changes the visible slots at once without
	 * moving any items.
	 */
	private final CompartmentItemHandler externalInventory = new CompartmentItemHandler(
			inventory,
			this::capacity
	);
	/**
	 * The tab name, colour and icon storage always has eight entries. validTab further limits
	 * access to tier().tabs() of them.
	 */
	private final List<String> tabNames = new ArrayList<>(8);
	private final int[] tabColors = new int[8];
	private final ItemStack[] tabIcons = new ItemStack[8];
	@Nullable
	private Component customName;

	public CompartmentBlockEntity(BlockPos pos, BlockState state) {
		super(CoreRegistries.COMPARTMENT_BLOCK_ENTITY.get(), pos, state);
		for (int i = 0; i < 8; i++) {
			tabNames.add("");
			tabColors[i] = DEFAULT_COLOR;
			tabIcons[i] = ItemStack.EMPTY;
		}
	}

	public CompartmentTier tier() {
		// Falls back to PLAIN if the current state has no TIER property.
		return getBlockState().hasProperty(CompartmentBlock.TIER) ?
				getBlockState().getValue(CompartmentBlock.TIER) :
				CompartmentTier.PLAIN;
	}

	public void setTier(CompartmentTier tier) {
		// Writes the block only when the entity is in a level, the state has the property, and the
		// tier differs. Because the block stays the same, onRemove keeps the contents.
		if (level != null &&
				getBlockState().hasProperty(CompartmentBlock.TIER) &&
				getBlockState().getValue(CompartmentBlock.TIER) != tier
		) {
			level.setBlock(worldPosition, getBlockState().setValue(CompartmentBlock.TIER, tier), Block.UPDATE_ALL);
		}
		setChangedAndSync();
	}

	public int capacity() {
		return tier().capacity();
	}

	public ItemStackHandler backingInventory() {
		return inventory;
	}

	public CompartmentItemHandler externalInventory() {
		return externalInventory;
	}

	public String tabName(int tab) {
		return validTab(tab) ? tabNames.get(tab) : "";
	}

	/**
	 * An invalid tab index is ignored. A null name becomes "". The name is stripped and then cut
	 * to 32 characters, so a 40-character name keeps its first 32.
	 */
	public void setTabName(int tab, String name) {
		if (!validTab(tab)) {
			return;
		}
		String cleaned = name == null ? "" : name.strip();
		if (cleaned.length() > 32) {
			cleaned = cleaned.substring(0, 32);
		}
		tabNames.set(tab, cleaned);
		setChangedAndSync();
	}

	public int tabColor(int tab) {
		return validTab(tab) ? tabColors[tab] : DEFAULT_COLOR;
	}

	public void cycleTabColor(int tab, int direction) {
		if (!validTab(tab)) {
			return;
		}
		int[] palette = {
				0x8b6b3e, 0xb3312c, 0x3b511a, 0x253192, 0x7b2fbe,
				0xd88198, 0x287697, 0xababab, 0x434343, 0xc354cd,
				0x41cd34, 0x6689d3, 0xdecf2a, 0xeb8844, 0xf0f0f0, 0x1d1d21
		};
		// Colors not in the palette start cycling from the first entry.
		int current = 0;
		// DEFAULT_COLOR is palette entry 0, and a colour not found in the palette also starts at
		// entry 0.
		for (int i = 0; i < palette.length; i++) {
			if (palette[i] == tabColors[tab]) {
				current = i;
			}
		}
		// Each call moves one step whatever the size of direction, and wraps around. For example,
		// from index 15 with +1, floorMod(16, 16) gives 0; from index 0 with -1, it gives 15.
		tabColors[tab] = palette[Math.floorMod(
				current + Integer.signum(direction),
				palette.length
		)];
		setChangedAndSync();
	}

	public ItemStack tabIcon(int tab) {
		// Returns a copy, so callers cannot change the stored icon.
		return validTab(tab) ? tabIcons[tab].copy() : ItemStack.EMPTY;
	}

	public void setTabIcon(int tab, ItemStack icon) {
		if (!validTab(tab)) {
			return;
		}
		// Icons are stored as a single item.
		tabIcons[tab] = icon.isEmpty() ? ItemStack.EMPTY : icon.copyWithCount(1);
		setChangedAndSync();
	}

	private boolean validTab(int tab) {
		// Uses the current tier, so tabs above a lower tier keep their stored values but read as
		// defaults through the accessors.
		return tab >= 0 && tab < tier().tabs();
	}

	/**
	 * Each filled slot adds count / min(slot limit, max stack size). The sum is divided by
	 * capacity, scaled to 14, and raised by 1. For example, with capacity 28, one full stack gives
	 * 0.5, which rounds to 1, for an output of 2. With every slot full the output is 15.
	 */
	public int comparatorOutput() {
		int filled = 0;
		float fullness = 0F;
		for (int slot = 0; slot < capacity(); slot++) {
			ItemStack stack = inventory.getStackInSlot(slot);
			if (!stack.isEmpty()) {
				fullness += (float) stack.getCount() / Math.min(
						inventory.getSlotLimit(slot),
						stack.getMaxStackSize()
				);
				filled++;
			}
		}
		return filled == 0 ? 0 : 1 + Math.round(fullness / capacity() * 14F);
	}

	@Nullable
	public Component customName() {
		return customName;
	}

	public void setCustomName(Component name) {
		customName = name;
		setChangedAndSync();
	}

	@Override
	public Component getDisplayName() {
		// Without a custom name, the translation key follows the tier's serialized name.
		return customName != null ?
				customName :
				Component.translatable("block.binniecore.compartment." +
						tier().getSerializedName());
	}

	@Nullable
	@Override
	public AbstractContainerMenu createMenu(
			int containerId,
			Inventory playerInventory,
			Player player
	) {
		return new CompartmentMenu(containerId, playerInventory, this);
	}

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);
		// Saves every backing slot, including slots above the current tier.
		tag.put("Inventory", inventory.serializeNBT(registries));
		ListTag names = new ListTag();
		for (String name : tabNames) {
			names.add(StringTag.valueOf(name));
		}
		tag.put("TabNames", names);
		tag.putIntArray("TabColors", tabColors);
		ListTag icons = new ListTag();
		for (int i = 0; i < tabIcons.length; i++) {
			CompoundTag icon = new CompoundTag();
			// Each entry records its tab index. An empty icon is saved without "Stack", so loading
			// leaves that tab at its default.
			icon.putInt("Tab", i);
			if (!tabIcons[i].isEmpty()) {
				icon.put("Stack", tabIcons[i].save(registries));
			}
			icons.add(icon);
		}
		tag.put("TabIcons", icons);
		if (customName != null) {
			tag.putString("CustomName", Component.Serializer.toJson(customName, registries));
		}
	}

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		// loadAdditional can run on an existing instance, for example from a client update.
		// Without the reset, a name or icon that was cleared and then left out of the tag would
		// survive.
		resetMetadata();
		if (tag.contains("Inventory")) {
			inventory.deserializeNBT(registries, tag.getCompound("Inventory"));
		}
		ListTag names = tag.getList("TabNames", Tag.TAG_STRING);
		// Extra saved names are ignored, and tabs with no saved name keep "".
		for (int i = 0; i < Math.min(names.size(), tabNames.size()); i++) {
			tabNames.set(i, names.getString(i));
		}
		int[] colors = tag.getIntArray("TabColors");
		// When the key is absent, getIntArray gives an empty array and no colour is copied.
		System.arraycopy(colors, 0, tabColors, 0, Math.min(colors.length, tabColors.length));
		ListTag icons = tag.getList("TabIcons", Tag.TAG_COMPOUND);
		for (int i = 0; i < icons.size(); i++) {
			CompoundTag icon = icons.getCompound(i);
			int tab = icon.getInt("Tab");
			// Entries with an index outside the eight tabs are skipped.
			if (tab >= 0 && tab < tabIcons.length && icon.contains("Stack")) {
				tabIcons[tab] = ItemStack.parseOptional(registries, icon.getCompound("Stack"));
			}
		}
		if (tag.contains("CustomName")) {
			customName = Component.Serializer.fromJson(tag.getString("CustomName"), registries);
		}
	}

	private void resetMetadata() {
		customName = null;
		for (int i = 0; i < tabNames.size(); i++) {
			tabNames.set(i, "");
			tabColors[i] = DEFAULT_COLOR;
			tabIcons[i] = ItemStack.EMPTY;
		}
	}

	/**
	 * Goes through all MAX_CAPACITY slots, not only the tier's, so items in hidden slots are also
	 * returned and dropped.
	 */
	public List<ItemStack> removeAllContents() {
		List<ItemStack> contents = new ArrayList<>();
		for (int slot = 0; slot < inventory.getSlots(); slot++) {
			ItemStack removed = inventory.extractItem(slot, Integer.MAX_VALUE, false);
			if (!removed.isEmpty()) {
				contents.add(removed);
			}
		}
		return contents;
	}

	public void setChangedAndSync() {
		setChanged();
		if (level != null && !level.isClientSide) {
			// The block update makes the client request getUpdatePacket, which carries
			// getUpdateTag.
			level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
			// Lets adjacent comparators re-read comparatorOutput.
			level.updateNeighbourForOutputSignal(worldPosition, getBlockState().getBlock());
		}
	}

	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
		// saveWithoutMetadata runs saveAdditional, so clients receive the items, tab settings and
		// custom name.
		return saveWithoutMetadata(registries);
	}

	@Nullable
	@Override
	public Packet<ClientGamePacketListener> getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
	}
}
