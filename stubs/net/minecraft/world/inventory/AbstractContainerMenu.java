// Stand-in for Minecraft's AbstractContainerMenu (not the real library): only what this project calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/**
 * Menu with slots and synced ints. In this stand-in both sides live in one process: when the server opens a menu it
 * links the client-side copy as {@link #remote}; {@link #broadcastChanges} then copies changed slot stacks, the
 * carried stack and every data-slot int (whole) to it.
 */
public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;

    @Nullable private final MenuType<?> menuType;
    public final int containerId;
    public final NonNullList<Slot> slots = NonNullList.create();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    @Nullable public AbstractContainerMenu remote;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);
    public abstract boolean stillValid(Player player);

    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block) && player.canInteractWithBlock(pos, 4.0), true);
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }
    protected DataSlot addDataSlot(DataSlot slot) { dataSlots.add(slot); return slot; }
    protected void addDataSlots(ContainerData data) { for (int i = 0; i < data.getCount(); i++) addDataSlot(DataSlot.forContainer(data, i)); }

    public Slot getSlot(int index) { return slots.get(index); }

    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { this.carried = stack; }

    public void setData(int id, int value) { dataSlots.get(id).set(value); }

    public void broadcastChanges() {
        AbstractContainerMenu r = remote;
        if (r == null) return;
        for (int i = 0; i < slots.size() && i < r.slots.size(); i++) {
            ItemStack here = slots.get(i).getItem();
            if (!ItemStack.matches(here, r.slots.get(i).getItem())) r.slots.get(i).set(here.copy());
        }
        if (!ItemStack.matches(carried, r.carried)) r.carried = carried.copy();
        for (int i = 0; i < dataSlots.size() && i < r.dataSlots.size(); i++) {
            int v = dataSlots.get(i).get();
            if (dataSlots.get(i).checkAndClearUpdateFlag() || r.dataSlots.get(i).get() != v) r.setData(i, v);
        }
    }

    public void slotsChanged(Container container) { broadcastChanges(); }

    /**
     * Always puts the carried stack back into the inventory, whereas Minecraft drops it instead
     * when a server player is dead or has disconnected.
     */
    public void removed(Player player) {
        if (!carried.isEmpty()) {
            player.getInventory().placeItemBackInInventory(carried);
            carried = ItemStack.EMPTY;
        }
    }

    /**
     * Always places the stacks back, whereas Minecraft drops them when a server player is dead or
     * has disconnected.
     */
    protected void clearContainer(Player player, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack s = container.removeItemNoUpdate(i);
            if (!s.isEmpty()) player.getInventory().placeItemBackInInventory(s);
        }
    }

    /** Slot click as the screens send it: PICKUP (button 0 = all, 1 = half/one), QUICK_MOVE (shift), SWAP (button = hotbar 0-8 or 40 offhand), THROW. */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        Inventory inventory = player.getInventory();
        if (clickType == ClickType.PICKUP && slotId == SLOT_CLICKED_OUTSIDE) {
            if (!carried.isEmpty()) player.drop(button == 0 ? carried : carried.split(1), true);
            if (button == 0) carried = ItemStack.EMPTY;
            return;
        }
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        if (!slot.isActive()) return;
        switch (clickType) {
            case QUICK_MOVE -> {
                if (!slot.mayPickup(player)) return;
                ItemStack moved = quickMoveStack(player, slotId);
                // Repeats the quick move while the slot still holds the same item, capped at 64
                // repeats in this stub; Minecraft's loop has no cap.
                for (int guard = 0; guard < 64 && !moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved); guard++) moved = quickMoveStack(player, slotId);
            }
            case PICKUP -> {
                ItemStack here = slot.getItem();
                if (here.isEmpty()) {
                    if (!carried.isEmpty()) {
                        int n = button == 0 ? carried.getCount() : 1;
                        carried = slot.safeInsert(carried, n);
                    }
                } else if (slot.mayPickup(player)) {
                    if (carried.isEmpty()) {
                        int n = button == 0 ? here.getCount() : (here.getCount() + 1) / 2;
                        slot.tryRemove(n, Integer.MAX_VALUE, player).ifPresent(taken -> {
                            carried = taken;
                            slot.onTake(player, taken);
                        });
                    } else if (slot.mayPlace(carried)) {
                        if (ItemStack.isSameItemSameComponents(here, carried)) {
                            carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
                        } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                            ItemStack old = here;
                            slot.setByPlayer(carried);
                            slot.onTake(player, old);
                            carried = old;
                        }
                    } else if (ItemStack.isSameItemSameComponents(here, carried)) {
                        int n = Math.min(here.getCount(), carried.getMaxStackSize() - carried.getCount());
                        if (n > 0) slot.tryRemove(n, Integer.MAX_VALUE, player).ifPresent(taken -> {
                            carried.grow(taken.getCount());
                            slot.onTake(player, taken);
                        });
                    }
                }
                slot.setChanged();
            }
            case SWAP -> {
                if (!(button >= 0 && button < 9 || button == Inventory.SLOT_OFFHAND)) return;
                ItemStack other = inventory.getItem(button);
                ItemStack here = slot.getItem();
                if (other.isEmpty() && here.isEmpty()) return;
                if (other.isEmpty()) {
                    if (slot.mayPickup(player)) {
                        inventory.setItem(button, here);
                        slot.setByPlayer(ItemStack.EMPTY);
                        slot.onTake(player, here);
                    }
                } else if (here.isEmpty()) {
                    if (slot.mayPlace(other)) {
                        int max = slot.getMaxStackSize(other);
                        if (other.getCount() > max) slot.setByPlayer(other.split(max));
                        else { inventory.setItem(button, ItemStack.EMPTY); slot.setByPlayer(other); }
                    }
                } else if (slot.mayPickup(player) && slot.mayPlace(other) && other.getCount() <= slot.getMaxStackSize(other)) {
                    // Only reached when the hotbar stack fits the slot; unlike Minecraft, which
                    // splits a larger stack into the slot and returns the old item to the
                    // inventory, this stub does nothing then.
                    slot.setByPlayer(other);
                    inventory.setItem(button, here);
                    slot.onTake(player, here);
                }
            }
            case THROW -> {
                if (carried.isEmpty() && slot.hasItem()) {
                    ItemStack taken = slot.safeTake(button == 0 ? 1 : slot.getItem().getCount(), Integer.MAX_VALUE, player);
                    player.drop(taken, true);
                }
            }
            default -> {}
        }
    }

    /** Moves as much of {@code stack} as fits into slots [start, end) (reverse order if asked); true when anything moved. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
                Slot slot = slots.get(reverse ? end - 1 - k : start + k);
                ItemStack here = slot.getItem();
                if (!here.isEmpty() && ItemStack.isSameItemSameComponents(stack, here)) {
                    int max = slot.getMaxStackSize(here);
                    int total = here.getCount() + stack.getCount();
                    if (total <= max) {
                        stack.setCount(0);
                        here.setCount(total);
                        slot.setChanged();
                        moved = true;
                    } else if (here.getCount() < max) {
                        stack.shrink(max - here.getCount());
                        here.setCount(max);
                        slot.setChanged();
                        moved = true;
                    }
                }
            }
        }
        for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
            Slot slot = slots.get(reverse ? end - 1 - k : start + k);
            if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                int max = slot.getMaxStackSize(stack);
                slot.setByPlayer(stack.split(Math.min(stack.getCount(), max)));
                slot.setChanged();
                moved = true;
                break;
            }
        }
        return moved;
    }
}
