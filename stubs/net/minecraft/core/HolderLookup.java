// Stand-in for Minecraft's HolderLookup (not the real library): only what this project calls.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup<T> extends HolderGetter<T> {
    interface RegistryLookup<T> extends HolderLookup<T> {
    }

    /** Registry access handed to save/load code. */
    interface Provider {
        <T> Optional<RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key);

        default <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
            return this.<T>lookup(key).orElseThrow(() -> new IllegalStateException("Registry " + key.location() + " not found"));
        }

        /** No codec here reads registries from its ops, so the plain ops serve. */
        default <V> DynamicOps<V> createSerializationContext(DynamicOps<V> ops) {
            // Minecraft's Provider wraps these ops as RegistryOps instead.
            return ops;
        }
    }
}
