// Stand-in for NeoForge's ModelProperty (not the real library): only what this project calls.
package net.neoforged.neoforge.client.model.data;

/** An identity key for a value in {@link ModelData}. */
public final class ModelProperty<T> {
    public ModelProperty() {
    }
}
