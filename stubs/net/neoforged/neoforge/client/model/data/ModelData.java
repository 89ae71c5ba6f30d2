// Stand-in for NeoForge's ModelData (not the real library): only what this project calls.
package net.neoforged.neoforge.client.model.data;

import java.util.IdentityHashMap;
import java.util.Map;
import javax.annotation.Nullable;

/** Immutable property -> value map handed from a block entity to its baked model. */
public final class ModelData {
    public static final ModelData EMPTY = builder().build();

    private final Map<ModelProperty<?>, Object> properties;

    private ModelData(Map<ModelProperty<?>, Object> properties) {
        this.properties = properties;
    }

    public static Builder builder() { return new Builder(); }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(ModelProperty<T> property) { return (T) properties.get(property); }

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
