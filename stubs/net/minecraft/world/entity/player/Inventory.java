// Stand-in for Minecraft's Inventory (not the real library): only what this project calls.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** Player inventory: slots 0-35 main (0-8 hotbar), 36-39 armor, 40 offhand. */
public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;
    public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;

    public Inventory(Player player) { this.player = player; }

    public static boolean isHotbarSlot(int slot) { return slot >= 0 && slot < 9; }
    public ItemStack getSelected() { return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY; }

    @Override public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }
    @Override public boolean isEmpty() {
        for (List<ItemStack> l : compartments) for (ItemStack s : l) if (!s.isEmpty()) return false;
        return true;
    }
    @Override public ItemStack getItem(int slot) {
        for (NonNullList<ItemStack> l : compartments) {
            if (slot < l.size()) return slot >= 0 ? l.get(slot) : ItemStack.EMPTY;
            slot -= l.size();
        }
        return ItemStack.EMPTY;
    }
    @Override public void setItem(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> l : compartments) {
            if (slot < l.size()) { l.set(slot, stack); return; }
            slot -= l.size();
        }
    }
    @Override public ItemStack removeItem(int slot, int amount) {
        ItemStack s = getItem(slot);
        if (s.isEmpty() || amount <= 0) return ItemStack.EMPTY;
        ItemStack out = s.split(amount);
        if (s.isEmpty()) setItem(slot, ItemStack.EMPTY);
        return out;
    }
    @Override public ItemStack removeItemNoUpdate(int slot) {
        ItemStack s = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return s;
    }
    @Override public void setChanged() {}
    /**
     * Only an identity check in this stub, whereas Minecraft's Inventory tests that its own player
     * is not removed and is within reach of the given player.
     */
    @Override public boolean stillValid(Player player) { return player == this.player; }
    @Override public void clearContent() { for (NonNullList<ItemStack> l : compartments) l.clear(); }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }
    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpaceForItem(getSelected(), stack)) return selected;
        if (hasRemainingSpaceForItem(offhand.get(0), stack)) return SLOT_OFFHAND;
        for (int i = 0; i < items.size(); i++) if (hasRemainingSpaceForItem(items.get(i), stack)) return i;
        return -1;
    }
    private boolean hasRemainingSpaceForItem(ItemStack here, ItemStack stack) {
        return !here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack) && here.isStackable() && here.getCount() < getMaxStackSize(here);
    }
    public boolean contains(ItemStack stack) {
        for (List<ItemStack> l : compartments) for (ItemStack s : l) if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) return true;
        return false;
    }

    /** Merges into matching stacks, then fills empty slots; shrinks {@code stack} by what fit. True when all of it fit. */
    public boolean add(ItemStack stack) { return add(-1, stack); }
    public boolean add(int slot, ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (slot >= 0) {
            if (!getItem(slot).isEmpty()) return false;
            setItem(slot, stack.copyAndClear());
            return true;
        }
        if (stack.isDamaged() || !stack.isStackable()) {
            int free = getFreeSlot();
            if (free < 0) return player != null && player.isCreative() && clearAll(stack);
            items.set(free, stack.copyAndClear());
            return true;
        }
        int before;
        do {
            before = stack.getCount();
            int target = getSlotWithRemainingSpace(stack);
            if (target < 0) target = getFreeSlot();
            if (target < 0) break;
            ItemStack here = getItem(target);
            if (here.isEmpty()) {
                int n = Math.min(stack.getCount(), getMaxStackSize(stack));
                setItem(target, stack.split(n));
            } else {
                int n = Math.min(stack.getCount(), getMaxStackSize(here) - here.getCount());
                here.grow(n);
                stack.shrink(n);
            }
        } while (!stack.isEmpty() && stack.getCount() < before);
        if (!stack.isEmpty() && player != null && player.isCreative()) return clearAll(stack);
        return stack.isEmpty();
    }
    private static boolean clearAll(ItemStack stack) { stack.setCount(0); return true; }

    public void placeItemBackInInventory(ItemStack stack) { placeItemBackInInventory(stack, true); }
    /**
     * sendPacket is ignored in this stub, while Minecraft uses it to send slot updates to a
     * server-side player.
     */
    public void placeItemBackInInventory(ItemStack stack, boolean sendPacket) {
        add(stack);
        if (!stack.isEmpty() && player != null) player.drop(stack.copyAndClear(), false);
    }
}
