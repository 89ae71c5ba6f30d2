/*
 * Declares the binniecore module's field kit, genesis, glass and cylinder items through a shared
 * ModuleRegistry and fills its creative tab. The items are declared when the class loads.
 * register(bus) sets the tab icon and contents as suppliers and then hands the registry to the
 * bus, so the lambdas that call get() run only later, when the tab is built.
 */
package fenrerel.core.registry;

import fenrerel.core.item.FieldKitItem;
import fenrerel.core.item.GenesisItem;
import fenrerel.core.liquid.FenrerelFluidContainerItem;
import fenrerel.core.liquid.FenrerelFluidContainerType;
import fenrerel.core.storage.CompartmentBlockItem;
import fenrerel.core.storage.CompartmentTier;
import fenrerel.genetics.registry.GeneticsFluids;
import fenrerel.trees.registry.FenrerelTreesFluids;

import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.registries.DeferredItem;

public class CoreContent {
    public static final ModuleRegistry CONTENT = new ModuleRegistry("binniecore");

    public static final DeferredItem<FieldKitItem> FIELD_KIT = CONTENT.custom("field_kit", FieldKitItem::new, true);
    public static final DeferredItem<GenesisItem> GENESIS = CONTENT.custom("genesis", GenesisItem::new, true);
    public static final DeferredItem<FenrerelFluidContainerItem> GLASS = CONTENT.custom(
            "glass",
            properties -> new FenrerelFluidContainerItem(properties, FenrerelFluidContainerType.GLASS),
            true
    );
    public static final DeferredItem<FenrerelFluidContainerItem> CYLINDER = CONTENT.custom(
            "cylinder",
            properties -> new FenrerelFluidContainerItem(properties, FenrerelFluidContainerType.CYLINDER),
            true
    );

    private CoreContent() {
    }

    public static void register(IEventBus bus) {
        CONTENT.setIcon(() -> new ItemStack(FIELD_KIT.get()));
        // Tab order is field kit, genesis, one compartment stack per tier in enum order, empty
        // glass and cylinder, then filled glasses and filled cylinders.
        CONTENT.setDisplayItems(output -> {
            output.accept(FIELD_KIT.get());
            output.accept(GENESIS.get());
            for (CompartmentTier tier : CompartmentTier.values()) {
                output.accept(CompartmentBlockItem.createStack(tier));
            }
            output.accept(GLASS.get());
            output.accept(CYLINDER.get());
            for (FenrerelTreesFluids.BeverageFluid beverage : FenrerelTreesFluids.beverages()) {
                // Each filled container is offered with 1000 units of fluid, and showInCreative
                // filters per fluid, so a beverage it rejects gets no filled glass in the tab.
                FluidStack fluid = beverage.stack(1000);
                if (FenrerelFluidContainerType.GLASS.showInCreative(fluid)) {
                    output.accept(GLASS.get().filled(fluid));
                }
            }
            // Only these five process fluids are offered as filled cylinders, in this fixed order.
            for (GeneticsFluids.ProcessFluid fluid : new GeneticsFluids.ProcessFluid[]{GeneticsFluids.GROWTH_MEDIUM, GeneticsFluids.BACTERIA, GeneticsFluids.POLYMERISING_BACTERIA, GeneticsFluids.RAW_DNA, GeneticsFluids.VECTOR_BACTERIA}) {
                FluidStack stack = fluid.stack(1000);
                if (FenrerelFluidContainerType.CYLINDER.showInCreative(stack)) {
                    output.accept(CYLINDER.get().filled(stack));
                }
            }
        });
        CONTENT.register(bus, "itemGroup.binniecore");
    }
}
