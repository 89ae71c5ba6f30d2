/*
 * Acceptance and creative-display rules for each container shape, used by the item handler through
 * accepts and by creative listing through showInCreative. Both methods have a FluidStack form that
 * resolves the fluid's registry id and beverage registration, then defers to the id-based form.
 * showInCreative only ever narrows what accepts allows.
 */
package fenrerel.core.liquid;

import fenrerel.trees.registry.FenrerelTreesFluids;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * Shared fill/show policy for the Fenrerel container items, so the item handler and
 * creative listing agree on whether a fluid belongs in that container.
 */
public enum FenrerelFluidContainerType {
    GLASS("glass"),
    CYLINDER("cylinder");

    private final String id;

    FenrerelFluidContainerType(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public boolean accepts(FluidStack fluid) {
        // An empty stack is never accepted, so the handler refuses empty fills and drains here
        // before any registry lookup.
        if (fluid.isEmpty()) {
            return false;
        }
        ResourceLocation fluidId = BuiltInRegistries.FLUID.getKey(fluid.getFluid());
        return accepts(fluidId, FenrerelTreesFluids.data(fluid) != null);
    }

    public boolean accepts(ResourceLocation fluidId, boolean registeredBeverage) {
        // Every binnietrees fluid fits either shape. Among binniegenetics fluids, a cylinder takes
        // all of them, while a glass takes only growth_medium. Any other namespace is rejected.
        if ("binnietrees".equals(fluidId.getNamespace())) {
            return true;
        }
        if (!"binniegenetics".equals(fluidId.getNamespace())) {
            return false;
        }
        return this == CYLINDER || "growth_medium".equals(fluidId.getPath());
    }

    public boolean showInCreative(FluidStack fluid) {
        if (!accepts(fluid)) {
            return false;
        }

        ResourceLocation fluidId = BuiltInRegistries.FLUID.getKey(fluid.getFluid());
        return showInCreative(fluidId, FenrerelTreesFluids.data(fluid) != null);
    }

    public boolean showInCreative(ResourceLocation fluidId, boolean registeredBeverage) {
        if (!accepts(fluidId, registeredBeverage)) {
            return false;
        }
        // A glass is listed only for fluids registered as beverages, and a cylinder only for
        // binniegenetics fluids. A binnietrees fluid therefore shows in a glass only when it has
        // beverage data, and never in a cylinder.
        if (this == GLASS) {
            return registeredBeverage;
        }
        return "binniegenetics".equals(fluidId.getNamespace());
    }
}
