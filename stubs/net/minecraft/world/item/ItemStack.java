// Stand-in for Minecraft's ItemStack (not the real library): only what this project calls.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Each read falls through the patch to the item's own components, and REMOVED marks a default that
 * was taken away; unlike Minecraft there is no enchantment or unbreakable handling.
 */
public final class ItemStack {
    private static final Object REMOVED = new Object();

    public static final ItemStack EMPTY = new ItemStack(null, 0);

    /**
     * There is no check that the id is not air or that the count lies in 1 to 99, both of which
     * Minecraft's codec enforces.
     */
    public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(i -> i.group(
            ResourceLocation.CODEC.fieldOf("id").forGetter(s -> BuiltInRegistries.ITEM.getKey(s.getItem())),
            Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStack::getCount),
            DataComponentPatch.CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY).forGetter(ItemStack::getComponentsPatch)
    ).apply(i, (id, count, patch) -> new ItemStack(BuiltInRegistries.ITEM.get(id), count, patch)));
    /**
     * An empty stack encodes as an air record with count 0, where Minecraft writes an empty map.
     */
    public static final Codec<ItemStack> OPTIONAL_CODEC = RecordCodecBuilder.create(i -> i.group(
            ResourceLocation.CODEC.optionalFieldOf("id", ResourceLocation.withDefaultNamespace("air")).forGetter(s -> BuiltInRegistries.ITEM.getKey(s.getItem())),
            Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStack::getCount),
            DataComponentPatch.CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY).forGetter(ItemStack::getComponentsPatch)
    ).apply(i, (id, count, patch) -> new ItemStack(BuiltInRegistries.ITEM.get(id), count, patch)));
    /**
     * Writes the item as a resource location string, where Minecraft writes a numeric registry id,
     * so the wire format differs.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(
            (buf, stack) -> {
                buf.writeVarInt(stack.getCount());
                if (!stack.isEmpty()) {
                    buf.writeResourceLocation(BuiltInRegistries.ITEM.getKey(stack.getItem()));
                    DataComponentPatch.STREAM_CODEC.encode(buf, stack.getComponentsPatch());
                }
            },
            buf -> {
                int count = buf.readVarInt();
                if (count <= 0) return EMPTY;
                Item item = BuiltInRegistries.ITEM.get(buf.readResourceLocation());
                return new ItemStack(item, count, DataComponentPatch.STREAM_CODEC.decode(buf));
            });
    /**
     * The same codec as the optional one, so empty stacks pass through; Minecraft's STREAM_CODEC
     * throws on them.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = OPTIONAL_STREAM_CODEC;

    @Nullable private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> patch = new LinkedHashMap<>();

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this.item = item == null ? null : item.asItem(); this.count = count; }
    public ItemStack(ItemLike item, int count, DataComponentPatch patch) { this(item, count); applyComponents(patch); }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int amount) { setCount(count + amount); }
    public void shrink(int amount) { grow(-amount); }
    public void consume(int amount, @Nullable LivingEntity entity) {
        if (!(entity instanceof Player p && p.isCreative())) shrink(amount);
    }

    public ItemStack split(int amount) {
        int n = Math.min(amount, getCount());
        ItemStack out = copyWithCount(n);
        shrink(n);
        return out;
    }
    public ItemStack copy() { return copyWithCount(getCount()); }
    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack out = new ItemStack(item, count);
        out.patch.putAll(patch);
        return out;
    }
    public ItemStack copyAndClear() { ItemStack c = copy(); setCount(0); return c; }

    public boolean is(Item other) { return getItem() == other; }
    public boolean is(TagKey<Item> tag) {
        for (Holder<Item> h : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) if (h.value() == getItem()) return true;
        return false;
    }

    @SuppressWarnings("unchecked")
    @Nullable public <T> T get(DataComponentType<? extends T> type) {
        if (isEmpty()) return null;
        Object v = patch.containsKey(type) ? patch.get(type) : item.components.get(type);
        return v == REMOVED ? null : (T) v;
    }
    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) { T v = get(type); return v == null ? fallback : v; }
    public boolean has(DataComponentType<?> type) { return get(type) != null; }
    @Nullable public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        if (isEmpty()) return null;
        @SuppressWarnings("unchecked") T old = (T) get((DataComponentType<? extends T>) type);
        if (value == null) { remove(type); return old; }
        if (Objects.equals(item.components.get(type), value)) patch.remove(type); else patch.put(type, value);
        return old;
    }
    @Nullable public <T> T remove(DataComponentType<? extends T> type) {
        if (isEmpty()) return null;
        T old = get(type);
        if (item.components.containsKey(type)) patch.put(type, REMOVED); else patch.remove(type);
        return old;
    }
    @Nullable public <T> T get(Supplier<? extends DataComponentType<? extends T>> type) { return get(type.get()); }
    public <T> T getOrDefault(Supplier<? extends DataComponentType<? extends T>> type, T fallback) { return getOrDefault(type.get(), fallback); }
    public boolean has(Supplier<? extends DataComponentType<?>> type) { return has(type.get()); }
    @Nullable public <T> T set(Supplier<? extends DataComponentType<? super T>> type, @Nullable T value) { return set(type.get(), value); }
    @Nullable public <T> T remove(Supplier<? extends DataComponentType<? extends T>> type) { return remove(type.get()); }
    @Nullable public <T> T getCapability(net.neoforged.neoforge.capabilities.ItemCapability<T, Void> capability) { return capability.getCapability(this, null); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public DataComponentPatch getComponentsPatch() {
        if (isEmpty() || patch.isEmpty()) return DataComponentPatch.EMPTY;
        DataComponentPatch.Builder b = DataComponentPatch.builder();
        for (Map.Entry<DataComponentType<?>, Object> e : patch.entrySet()) {
            if (e.getValue() == REMOVED) b.remove(e.getKey()); else b.set((DataComponentType) e.getKey(), e.getValue());
        }
        return b.build();
    }
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void applyComponents(DataComponentPatch components) {
        if (components == null) return;
        for (Map.Entry<DataComponentType<?>, ? extends Optional<?>> e : components.entrySet()) {
            if (e.getValue().isPresent()) set((DataComponentType) e.getKey(), e.getValue().get()); else remove(e.getKey());
        }
    }

    // stack size and damage
    public int getMaxStackSize() { return isEmpty() ? 64 : isDamageableItem() ? 1 : item.getDefaultMaxStackSize(); }
    public boolean isStackable() { return getMaxStackSize() > 1; }
    public int getMaxDamage() { Integer v = get(DataComponents.MAX_DAMAGE); return v == null ? 0 : v; }
    /**
     * Ignores the unbreakable component, which in Minecraft makes an item not damageable.
     */
    public boolean isDamageableItem() { return getMaxDamage() > 0; }
    public int getDamageValue() { Integer v = get(DataComponents.DAMAGE); return v == null ? 0 : Math.max(0, Math.min(v, getMaxDamage())); }
    public void setDamageValue(int damage) { set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage()))); }
    public boolean isDamaged() { return isDamageableItem() && getDamageValue() > 0; }
    /**
     * Applies no enchantment change to the amount, unlike Minecraft.
     */
    public void hurtAndBreak(int amount, @Nullable ServerLevel level, @Nullable LivingEntity entity, Consumer<Item> onBreak) {
        if (!isDamageableItem() || amount <= 0) return;
        if (entity instanceof Player p && p.isCreative()) return;
        int damage = getDamageValue() + amount;
        setDamageValue(damage);
        if (damage >= getMaxDamage()) {
            Item broken = getItem();
            shrink(1);
            onBreak.accept(broken);
            if (!isEmpty()) setDamageValue(0);
        }
    }
    /**
     * Damages on the client too and drops the slot, so no break effect plays; Minecraft damages
     * only on a server and calls the entity's broken-item hook.
     */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        hurtAndBreak(amount, entity.level() instanceof ServerLevel s ? s : null, entity, broken -> {});
    }

    // names and use
    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom : getItem().getName(this);
    }
    /** The name, then the item's own lines, then whatever ItemTooltipEvent's listeners make of them, as NeoForge does. */
    public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag flag) {
        // Only the name and the item's own lines; Minecraft also adds lines such as enchantments
        // and attribute modifiers.
        List<Component> lines = new ArrayList<>(List.of(getHoverName()));
        getItem().appendHoverText(this, context, lines, flag);
        return NeoForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag, context)).getToolTip();
    }
    @Nullable public FoodProperties getFoodProperties(@Nullable LivingEntity entity) { return isEmpty() ? null : item.getFoodProperties(this, entity); }
    public int getUseDuration(LivingEntity entity) { return getItem().getUseDuration(this, entity); }
    public ItemStack finishUsingItem(Level level, LivingEntity entity) { return getItem().finishUsingItem(this, level, entity); }

    // comparisons
    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.getItem() != b.getItem()) return false;
        if (a.isEmpty() && b.isEmpty()) return true;
        return a.patch.equals(b.patch);
    }
    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || (a.getCount() == b.getCount() && isSameItemSameComponents(a, b));
    }
    public static int hashItemAndComponents(@Nullable ItemStack stack) {
        return stack == null || stack.isEmpty() ? 0 : 31 * stack.getItem().hashCode() + stack.patch.hashCode();
    }

    // saving
    public Tag save(HolderLookup.Provider registries) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        return CODEC.encodeStart(NbtOps.INSTANCE, this).getOrThrow();
    }
    /**
     * Ignores prefix, where Minecraft merges the stack into it.
     */
    public Tag save(HolderLookup.Provider registries, Tag prefix) { return save(registries); }
    public Tag saveOptional(HolderLookup.Provider registries) { return isEmpty() ? new CompoundTag() : save(registries); }
    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        return CODEC.parse(NbtOps.INSTANCE, tag).result().filter(s -> !s.isEmpty());
    }
    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY);
    }

    @Override public String toString() { return getCount() + " " + getItem() + (patch.isEmpty() ? "" : " " + patch); }
}
