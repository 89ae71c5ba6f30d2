// Stand-in for NeoForge's capability base (not the real library): only what this project calls.
package net.neoforged.neoforge.capabilities;

import net.minecraft.resources.ResourceLocation;

public abstract class BaseCapability<T, C> {
    private final ResourceLocation name;

    protected BaseCapability(ResourceLocation name) {
        this.name = name;
    }

    @Override
    public String toString() { return getClass().getSimpleName() + "[" + name + "]"; }
}
