// Stand-in for NeoForge's RegisterEvent (not the real library): only what this project calls.
package net.neoforged.neoforge.registries;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * Fired by the loader once per registry key (blocks, then items, then the rest). Values registered for this
 * event's key are put into {@link #getRegistry()} when one is given, and always recorded in {@link #getRegistered()}.
 */
public class RegisterEvent extends Event implements IModBusEvent {
    private final ResourceKey<? extends Registry<?>> registryKey;
    @Nullable
    private final Registry<?> registry;
    private final Map<ResourceLocation, Object> registered = new LinkedHashMap<>();

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, @Nullable Registry<?> registry) {
        this.registryKey = registryKey;
        this.registry = registry;
    }

    /** Registers into the built-in registry for the key (created empty on first use for custom keys). */
    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) {
        this(registryKey, BuiltInRegistries.getOrCreate(registryKey));
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registryKey; }

    @Nullable
    public Registry<?> getRegistry() { return registry; }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> Registry<T> getRegistry(ResourceKey<? extends Registry<T>> key) {
        return key.equals(registryKey) ? (Registry<T>) registry : null;
    }

    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation id, Supplier<T> valueSupplier) {
        if (!key.equals(registryKey)) return;
        T value = valueSupplier.get();
        if (registered.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key);
        if (registry != null) Registry.register((Registry<T>) registry, id, value);
        registered.put(id, value);
    }

    /** Everything registered through this event, in order. */
    public Map<ResourceLocation, Object> getRegistered() { return Collections.unmodifiableMap(registered); }
}
