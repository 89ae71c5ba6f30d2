// Stand-in for NeoForge's ModelData (not the real library): only what this project calls.
package net.neoforged.neoforge.client.model.data;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import javax.annotation.Nullable;

/** Immutable property -> value map handed from a block entity to its baked model. */
public final class ModelData {
    public static final ModelData EMPTY = builder().build();

    private final Map<ModelProperty<?>, Object> properties;

    private ModelData(Map<ModelProperty<?>, Object> properties) {
        this.properties = properties;
    }

    public static Builder builder() { return new Builder(); }

    public Set<ModelProperty<?>> getProperties() { return Collections.unmodifiableSet(properties.keySet()); }

    public boolean has(ModelProperty<?> property) { return properties.containsKey(property); }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(ModelProperty<T> property) { return (T) properties.get(property); }

    public Builder derive() {
        Builder builder = new Builder();
        builder.properties.putAll(properties);
        return builder;
    }

    public static final class Builder {
        private final Map<ModelProperty<?>, Object> properties = new IdentityHashMap<>();

        private Builder() {
        }

        public <T> Builder with(ModelProperty<T> property, @Nullable T value) {
            properties.put(property, value);
            return this;
        }

        public ModelData build() { return new ModelData(new IdentityHashMap<>(properties)); }
    }
}
