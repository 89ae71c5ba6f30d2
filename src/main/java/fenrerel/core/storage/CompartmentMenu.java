/*
 * Drives the screen for a compartment block. The constructor adds a slot for every storage
 * position across all tabs, then the player's main and hotbar slots, and only the selected tab's
 * slots report themselves active. The tab methods check the index against the tier and pass edits
 * on to the block entity, which holds the names, colours, icons and items. Shift-clicks move
 * stacks between the player inventory and the selected tab.
 */
package fenrerel.core.storage;

import fenrerel.core.registry.CoreRegistries;

import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.SlotItemHandler;

public final class CompartmentMenu extends AbstractContainerMenu {
    private final CompartmentBlockEntity compartment;
    private final CompartmentTier tier;
    /**
     * Index of the visible tab, starting at 0. Each storage slot's isActive reads it, so switching
     * tabs shows another page without changing the slot list.
     */
    private int selectedTab;

    /**
     * The buffer must start with the block position, and a compartment block entity must already
     * exist there in the player's level, or this throws.
     */
    public static CompartmentMenu fromNetwork(int containerId, Inventory inventory, RegistryFriendlyByteBuf buffer) {
        var pos = buffer.readBlockPos();
        if (inventory.player.level().getBlockEntity(pos) instanceof CompartmentBlockEntity compartment) {
            return new CompartmentMenu(containerId, inventory, compartment);
        }
        throw new IllegalStateException("Missing Fenrerel compartment at " + pos);
    }

    public CompartmentMenu(int containerId, Inventory playerInventory, CompartmentBlockEntity compartment) {
        super(CoreRegistries.COMPARTMENT_MENU.get(), containerId);
        this.compartment = compartment;
        this.tier = compartment.tier();
        // 25-slot tabs get 5 columns and any other size gets 10.
        var columns = tier.slotsPerTab() == 25 ? 5 : 10;
        for (int tab = 0; tab < tier.tabs(); tab++) {
            for (int pageSlot = 0; pageSlot < tier.slotsPerTab(); pageSlot++) {
                // Indices run tab by tab. At 50 per tab, tab 1 page slot 23 is handler and menu
                // slot 73, drawn at column 3, row 2, which is x 71, y 61.
                int absolute = tab * tier.slotsPerTab() + pageSlot;
                int x = 17 + (pageSlot % columns) * 18;
                int y = 25 + (pageSlot / columns) * 18;
                int slotTab = tab;
                addSlot(new SlotItemHandler(compartment.backingInventory(), absolute, x, y) {
                    // Hidden slots stay in the list, so menu indices never shift when the tab
                    // changes. slotTab copies the loop counter so the anonymous class can capture
                    // it.
                    @Override
                    public boolean isActive() {
                        return selectedTab == slotTab;
                    }
                });
            }
        }
        // Both layouts are five rows tall, ending at y 115, so the player inventory sits at 130
        // under either.
        int playerY = 130;
        // Main rows take player indices 9 to 35 and the hotbar takes 0 to 8. All of them come
        // after every storage slot in the menu.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, playerY + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInventory, col, 8 + col * 18, playerY + 58));
        }
    }

    public CompartmentTier tier() {
        return tier;
    }

    public int selectedTab() {
        return selectedTab;
    }

    public int tabCount() {
        return tier.tabs();
    }

    public int slotsPerTab() {
        return tier.slotsPerTab();
    }

    public String tabName(int tab) {
        return compartment.tabName(tab);
    }

    public int tabColor(int tab) {
        return compartment.tabColor(tab);
    }

    public ItemStack tabIcon(int tab) {
        return compartment.tabIcon(tab);
    }

    /**
     * Returns the first tab after afterTab, wrapping round, that holds a stack whose display name
     * or registry id contains the trimmed, lower-cased query. It returns -1 if no tab does, and a
     * null or blank query returns the selected tab unchanged. afterTab itself is checked last, so
     * a single matching tab is still found.
     */
    public int findMatchingTab(String query, int afterTab) {
        var normalized = query == null ? "" : query.strip().toLowerCase(Locale.ROOT);
        if (normalized.isEmpty()) {
            return selectedTab;
        }
        // With 4 tabs and afterTab 3 the order is 0, 1, 2, 3. floorMod also turns afterTab -1 into
        // a search that starts at tab 0.
        for (int offset = 1; offset <= tier.tabs(); offset++) {
            int tab = Math.floorMod(afterTab + offset, tier.tabs());
            int start = tab * tier.slotsPerTab();
            int end = start + tier.slotsPerTab();
            for (int slot = start; slot < end; slot++) {
                var stack = compartment.backingInventory().getStackInSlot(slot);
                if (stack.isEmpty()) {
                    continue;
                }
                var name = stack.getHoverName().getString().toLowerCase(Locale.ROOT);
                var id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString().toLowerCase(Locale.ROOT);
                if (name.contains(normalized) || id.contains(normalized)) {
                    return tab;
                }
            }
        }
        return -1;
    }

    /**
     * Out-of-range indices are refused with false and leave the selection unchanged. On success,
     * pending slot changes are sent to listeners.
     */
    public boolean selectTab(int tab) {
        if (tab < 0 || tab >= tier.tabs()) {
            return false;
        }
        selectedTab = tab;
        broadcastChanges();
        return true;
    }

    public boolean renameTab(int tab, String name) {
        if (tab < 0 || tab >= tier.tabs()) {
            return false;
        }
        compartment.setTabName(tab, name);
        return true;
    }

    /**
     * A direction of 0 is refused. Any other value is passed unchanged to the block entity.
     */
    public boolean cycleColor(int tab, int direction) {
        if (tab < 0 || tab >= tier.tabs() || direction == 0) {
            return false;
        }
        compartment.cycleTabColor(tab, direction);
        return true;
    }

    /**
     * Uses the stack on the cursor, which may be empty. The cursor stack itself is not changed
     * here.
     */
    public boolean setIconFromCarried(int tab) {
        if (tab < 0 || tab >= tier.tabs()) {
            return false;
        }
        compartment.setTabIcon(tab, getCarried());
        return true;
    }

    /**
     * Storage stacks go to the player slots, filling from the last index, so the hotbar fills
     * first. Player stacks go only into the selected tab's range: IRON with tab 1 selected uses
     * menu slots 50 to 99. Returns EMPTY when nothing moved, which ends the shift-click loop, and
     * otherwise a copy of the stack from before the move.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        if (index < 0 || index >= slots.size()) {
            return ItemStack.EMPTY;
        }
        var slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        var source = slot.getItem();
        var copy = source.copy();
        int storageSlots = tier.capacity();
        int tabStart = selectedTab * tier.slotsPerTab();
        int tabEnd = tabStart + tier.slotsPerTab();
        if (index < storageSlots) {
            if (!moveItemStackTo(source, storageSlots, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(source, tabStart, tabEnd, false)) {
            return ItemStack.EMPTY;
        }
        // An emptied slot is cleared explicitly, and a shrunk stack is only marked changed.
        if (source.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return copy;
    }

    /**
     * Closes the menu once the block at that position is no longer a compartment block or the
     * player is out of reach.
     */
    @Override
    public boolean stillValid(Player player) {
        return AbstractContainerMenu.stillValid(ContainerLevelAccess.create(compartment.getLevel(), compartment.getBlockPos()), player, CoreRegistries.COMPARTMENT_BLOCK.get());
    }
}
