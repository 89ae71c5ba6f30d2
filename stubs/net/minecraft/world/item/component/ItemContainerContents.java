// Stand-in for Minecraft's ItemContainerContents (not the real library): only what this project calls.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

public final class ItemContainerContents {
    public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());
    /**
     * This stub encodes a plain positional list of stacks with no size limit, unlike the game's
     * codec, which writes entries that each hold a slot index and an item, and caps them at 256.
     */
    public static final Codec<ItemContainerContents> CODEC = ItemStack.OPTIONAL_CODEC.listOf().xmap(ItemContainerContents::new, c -> c.items);
    public static final StreamCodec<ByteBuf, ItemContainerContents> STREAM_CODEC = ByteBufCodecs.fromCodec(CODEC);

    private final List<ItemStack> items;

    private ItemContainerContents(List<ItemStack> items) {
        List<ItemStack> copy = new ArrayList<>(items.size());
        for (ItemStack s : items) copy.add(s.copy());
        int n = copy.size();
        while (n > 0 && copy.get(n - 1).isEmpty()) n--;
        this.items = List.copyOf(copy.subList(0, n));
    }

    public static ItemContainerContents fromItems(List<ItemStack> items) { return new ItemContainerContents(items); }

    public void copyInto(NonNullList<ItemStack> target) {
        for (int i = 0; i < target.size(); i++) target.set(i, i < items.size() ? items.get(i).copy() : ItemStack.EMPTY);
    }
    public ItemStack copyOne() { return items.isEmpty() ? ItemStack.EMPTY : items.get(0).copy(); }

    @Override public boolean equals(Object o) {
        if (!(o instanceof ItemContainerContents other) || other.items.size() != items.size()) return false;
        for (int i = 0; i < items.size(); i++) if (!ItemStack.matches(items.get(i), other.items.get(i))) return false;
        return true;
    }
    @Override public int hashCode() {
        int h = 1;
        for (ItemStack s : items) h = 31 * h + s.getCount() * 31 + ItemStack.hashItemAndComponents(s);
        return h;
    }
    @Override public String toString() { return "ItemContainerContents" + items; }
}
