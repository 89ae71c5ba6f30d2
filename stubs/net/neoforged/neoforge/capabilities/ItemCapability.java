// Stand-in for NeoForge's ItemCapability (not the real library): only what this project calls.
package net.neoforged.neoforge.capabilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Providers are stored per item by {@link RegisterCapabilitiesEvent#registerItem}. */
public final class ItemCapability<T, C> extends BaseCapability<T, C> {
    private final Map<Item, ICapabilityProvider<ItemStack, C, T>> providers = new ConcurrentHashMap<>();

    private ItemCapability(ResourceLocation name) {
        super(name);
    }

    public static <T> ItemCapability<T, Void> createVoid(ResourceLocation name, Class<T> typeClass) {
        return new ItemCapability<>(name);
    }

    void register(Item item, ICapabilityProvider<ItemStack, C, T> provider) {
        // A second provider for one item throws here; NeoForge keeps them all and returns the
        // first non-null answer.
        if (providers.putIfAbsent(item, provider) != null)
            throw new IllegalArgumentException("Duplicate " + this + " provider for item " + item);
    }

    @Nullable
    public T getCapability(ItemStack stack, C context) {
        if (stack.isEmpty()) return null;
        ICapabilityProvider<ItemStack, C, T> provider = providers.get(stack.getItem());
        return provider == null ? null : provider.getCapability(stack, context);
    }
}
