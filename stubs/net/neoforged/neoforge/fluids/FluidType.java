// Stand-in for NeoForge's FluidType (not the real library): only what this project calls.
package net.neoforged.neoforge.fluids;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public class FluidType {
    private static final Map<ResourceLocation, FluidType> PLAIN = new ConcurrentHashMap<>();

    private final String descriptionId;
    private final int density;

    public FluidType(Properties properties) {
        this.descriptionId = properties.descriptionId;
        this.density = properties.density;
    }

    /**
     * Stand-in lookup: a {@link BaseFlowingFluid}'s own type, otherwise a plain type named like the fluid's block
     * ("block.minecraft.water").
     */
    public static FluidType of(Fluid fluid) {
        if (fluid instanceof BaseFlowingFluid flowing) return flowing.getFluidType();
        ResourceLocation id = BuiltInRegistries.FLUID.getKey(fluid);
        return PLAIN.computeIfAbsent(id, key -> new FluidType(Properties.create().descriptionId("block." + key.getNamespace() + "." + key.getPath())));
    }

    public String getDescriptionId(FluidStack stack) { return descriptionId; }

    public int getDensity() { return density; }

    @Override
    public String toString() { return "FluidType[" + descriptionId + "]"; }

    public static final class Properties {
        private String descriptionId = "fluid_type";
        private int density = 1000;

        private Properties() {
        }

        public static Properties create() { return new Properties(); }

        public Properties descriptionId(String descriptionId) { this.descriptionId = descriptionId; return this; }

        public Properties density(int density) { this.density = density; return this; }

        /** Viscosity and temperature change nothing the stand-in computes, so they are not kept. */
        public Properties viscosity(int viscosity) { return this; }

        public Properties temperature(int temperature) { return this; }
    }
}
