/*
 * Registers a mod's items through one deferred item register and records which of them go into a
 * single creative tab, which this class also builds. Callers register items with simple, variants,
 * variantsHidden or custom, add extra entries with include or addDisplayItems, and then call
 * register with the event bus. The tab's display and icon callbacks read the shared lists and
 * fields when the tab is filled, not when it is registered. Because of this, entries and an
 * override added after register still count. A display override replaces the automatic contents.
 * registerItems attaches only the item register and creates no tab.
 */
package fenrerel.core.registry;

import fenrerel.core.item.VariantItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModuleRegistry {
    private final DeferredRegister.Items items;
    private final DeferredRegister<CreativeModeTab> tabs;
    /**
     * Items that appear in the tab as their default stack. The first entry is the last fallback
     * for the tab icon.
     */
    private final List<DeferredItem<? extends Item>> simpleItems = new ArrayList<>();
    /**
     * Holds only variant items meant for display. Each one adds one stack per variant value, and
     * the first entry is the second fallback for the icon.
     */
    private final List<DeferredItem<VariantItem>> variantItems = new ArrayList<>();
    private final List<Supplier<? extends ItemLike>> includedItems = new ArrayList<>();
    private final List<Consumer<CreativeModeTab.Output>> displayItemProviders = new ArrayList<>();
    /**
     * Stays null until register first runs. The null check there keeps a later call from
     * registering the "main" tab a second time.
     */
    private DeferredHolder<CreativeModeTab, CreativeModeTab> tab;
    private Supplier<ItemStack> iconSupplier;
    private Consumer<CreativeModeTab.Output> displayOverride;

    public ModuleRegistry(String modId) {
        items = DeferredRegister.createItems(modId);
        tabs = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, modId);
    }

    public DeferredItem<Item> simple(String id) {
        DeferredItem<Item> item = items.registerSimpleItem(id);
        simpleItems.add(item);
        return item;
    }

    /**
     * Shown in the tab with one stack for each entry of values.
     */
    public DeferredItem<VariantItem> variants(String id, String category, List<String> values) {
        return variants(id, category, values, true);
    }

    /**
     * Registered the same way, but kept out of the automatic tab contents and the icon fallback.
     */
    public DeferredItem<VariantItem> variantsHidden(String id, String category, List<String> values) {
        return variants(id, category, values, false);
    }

    private DeferredItem<VariantItem> variants(String id, String category, List<String> values, boolean display) {
        DeferredItem<VariantItem> item = items.registerItem(
                id,
                properties -> new VariantItem(properties, category, values)
        );
        if (display) variantItems.add(item);
        return item;
    }

    /**
     * When includeDefaultStack is true, the item joins simpleItems. It then appears as its default
     * stack and can serve as the icon fallback.
     */
    public <T extends Item> DeferredItem<T> custom(String id, Function<Item.Properties, T> factory, boolean includeDefaultStack) {
        DeferredItem<T> item = items.registerItem(id, factory);
        if (includeDefaultStack) simpleItems.add(item);
        return item;
    }

    public void include(Supplier<? extends ItemLike> item) {
        includedItems.add(item);
    }

    public void addDisplayItems(Consumer<CreativeModeTab.Output> provider) {
        displayItemProviders.add(provider);
    }

    /**
     * Only the last provider set is kept. While one is set, the tab does not run the automatic
     * lists or the addDisplayItems providers unless the override calls them itself.
     */
    public void setDisplayItems(Consumer<CreativeModeTab.Output> provider) {
        displayOverride = provider;
    }

    public void acceptSimpleItems(CreativeModeTab.Output output) {
        for (DeferredItem<? extends Item> item : simpleItems) {
            output.accept(item.get());
        }
    }

    public void acceptIncludedItems(CreativeModeTab.Output output) {
        for (Supplier<? extends ItemLike> item : includedItems) {
            output.accept(item.get());
        }
    }

    /**
     * Adds one stack per value returned by variants(), in that order. For example, values [a, b,
     * c] give three stacks.
     */
    public void acceptVariantItems(CreativeModeTab.Output output) {
        for (DeferredItem<VariantItem> item : variantItems) {
            VariantItem variantItem = item.get();
            for (String variant : variantItem.variants()) {
                output.accept(variantItem.createStack(variant));
            }
        }
    }

    public void acceptAdditionalItems(CreativeModeTab.Output output) {
        for (Consumer<CreativeModeTab.Output> provider : displayItemProviders) {
            provider.accept(output);
        }
    }

    /**
     * This order fixes the tab layout: default stacks, then included items, then variant stacks,
     * then extra providers.
     */
    public void acceptAutomaticItems(CreativeModeTab.Output output) {
        acceptSimpleItems(output);
        acceptIncludedItems(output);
        acceptVariantItems(output);
        acceptAdditionalItems(output);
    }

    public void setIcon(Supplier<ItemStack> iconSupplier) {
        this.iconSupplier = iconSupplier;
    }

    /**
     * titleKey takes effect only on the first call, because the tab holder is kept afterwards.
     * Both registers are attached to the bus on every call.
     */
    public void register(IEventBus bus, String titleKey) {
        if (tab == null) {
            tab = tabs.register("main", () -> CreativeModeTab.builder()
                    .title(Component.translatable(titleKey))
                    .icon(this::iconStack)
                    .displayItems((parameters, output) -> {
                        // The override is checked each time the tab fills, so a provider set after
                        // register still applies.
                        if (displayOverride != null) {
                            displayOverride.accept(output);
                        } else {
                            acceptAutomaticItems(output);
                        }
                    })
                    .build());
        }
        items.register(bus);
        tabs.register(bus);
    }

    public void registerItems(IEventBus bus) {
        items.register(bus);
    }

    /**
     * Fallback order: the supplied icon if it is not empty, then the first variant of the first
     * displayed variant item, then the first simple item, and otherwise an empty stack.
     */
    private ItemStack iconStack() {
        if (iconSupplier != null) {
            ItemStack stack = iconSupplier.get();
            if (!stack.isEmpty()) return stack;
        }
        if (!variantItems.isEmpty()) {
            VariantItem item = variantItems.getFirst().get();
            return item.createStack(item.variants().getFirst());
        }
        return simpleItems.isEmpty() ? ItemStack.EMPTY : new ItemStack(simpleItems.getFirst().get());
    }
}
