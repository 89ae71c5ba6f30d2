// Stand-in for NeoForge's FluidType (not the real library): only what this project calls.
package net.neoforged.neoforge.fluids;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public class FluidType {
    private static final Map<ResourceLocation, FluidType> PLAIN = new ConcurrentHashMap<>();

    private final String descriptionId;
    private final int density;
    private final int viscosity;
    private final int temperature;
    private final int lightLevel;

    public FluidType(Properties properties) {
        this.descriptionId = properties.descriptionId;
        this.density = properties.density;
        this.viscosity = properties.viscosity;
        this.temperature = properties.temperature;
        this.lightLevel = properties.lightLevel;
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

    public String getDescriptionId() { return descriptionId; }

    public String getDescriptionId(FluidStack stack) { return getDescriptionId(); }

    public Component getDescription() { return Component.translatable(descriptionId); }

    public int getDensity() { return density; }

    public int getViscosity() { return viscosity; }

    public int getTemperature() { return temperature; }

    public int getLightLevel() { return lightLevel; }

    @Override
    public String toString() { return "FluidType[" + descriptionId + "]"; }

    public static final class Properties {
        private String descriptionId = "fluid_type";
        private int density = 1000;
        private int viscosity = 1000;
        private int temperature = 300;
        private int lightLevel;

        private Properties() {
        }

        public static Properties create() { return new Properties(); }

        public Properties descriptionId(String descriptionId) { this.descriptionId = descriptionId; return this; }

        public Properties density(int density) { this.density = density; return this; }

        public Properties viscosity(int viscosity) { this.viscosity = viscosity; return this; }

        public Properties temperature(int temperature) { this.temperature = temperature; return this; }

        public Properties lightLevel(int lightLevel) { this.lightLevel = lightLevel; return this; }
    }
}
