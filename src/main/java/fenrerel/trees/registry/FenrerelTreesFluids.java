/*
 * Builds and registers, under the binnietrees namespace, a fluid type, source fluid, flowing
 * fluid, liquid block and bucket for each juice, alcohol or spirit entry in LegacyBeverageCatalog,
 * plus two plain process fluids. Beverages live in a map keyed "category:value", and the static
 * helpers translate between that key, BeverageData and FluidStack. All entries are queued by
 * constructors run from static initializers, so the four DeferredRegister fields must exist first
 * and register(bus) must attach them to the bus.
 */
package fenrerel.trees.registry;

import fenrerel.core.data.BeverageData;
import fenrerel.core.registry.FenrerelDataComponents;
import fenrerel.trees.beverage.LegacyBeverageCatalog;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class FenrerelTreesFluids {
    private static final DeferredRegister<FluidType> TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, "binnietrees");
    private static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(Registries.FLUID, "binnietrees");
    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("binnietrees");
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("binnietrees");
    /**
     * Must stay below the four registers: static fields initialize in text order, and each
     * BeverageFluid constructor calls TYPES, FLUIDS, BLOCKS and ITEMS, which would still be null
     * if this line came earlier.
     */
    private static final Map<String, BeverageFluid> BEVERAGES = createBeverages();
    /**
     * Created during class initialization, which any call such as register(bus) triggers first, so
     * these entries are queued before the registers attach.
     */
    public static final ProcessFluid RESIN = registerProcess("resin", 0xc96800);
    public static final ProcessFluid TURPENTINE = registerProcess("turpentine", 0x79533a);

    private FenrerelTreesFluids() {
    }

    private static Map<String, BeverageFluid> createBeverages() {
        var result = new LinkedHashMap<String, BeverageFluid>();
        for (var definition : LegacyBeverageCatalog.definitions().values()) {
            // Only these three categories become fluids; other catalog entries are skipped, so
            // stack and beverage(BeverageData, int) reject them.
            switch (definition.category()) {
                case "juice", "alcohol", "spirit" -> {
                    // Category and value are joined with a colon, e.g. category juice and value v
                    // give "juice:v"; every lookup below rebuilds the key the same way.
                    String key = definition.category() + ":" + definition.value();
                    result.put(key, new BeverageFluid(definition));
                }
            }
        }
        // Map.copyOf gives an unmodifiable map whose iteration order is unspecified, so
        // beverages() need not follow catalog order even though a LinkedHashMap collected them.
        return Map.copyOf(result);
    }

    private static ProcessFluid registerProcess(String id, int tint) {
        return new ProcessFluid(id, tint);
    }

    /**
     * Fails in two ways: the beverage is absent from the catalog, or its category is not one of
     * the three registered above.
     */
    public static FluidStack beverage(BeverageData data, int amount) {
        var definition = LegacyBeverageCatalog.find(data.beverage());
        if (definition == null) throw new IllegalArgumentException("Unknown beverage " + data.beverage());
        var fluid = BEVERAGES.get(definition.category() + ":" + definition.value());
        if (fluid == null) throw new IllegalArgumentException("Legacy liquid was not registered: " + data.beverage());
        return fluid.stack(amount);
    }

    /**
     * Throws on an unknown key, unlike beverage(String, String), which returns null.
     */
    public static FluidStack stack(String category, String value, int amount) {
        var fluid = BEVERAGES.get(category + ":" + value);
        if (fluid == null) throw new IllegalArgumentException("Legacy liquid was not registered: " + category + ":" + value);
        return fluid.stack(amount);
    }

    /**
     * A linear scan compares by identity with each beverage's source fluid, so a flowing fluid, a
     * process fluid or an empty stack yields null. The returned data takes its amount from the
     * stack, not from the stored component.
     */
    public static BeverageData data(FluidStack stack) {
        if (stack.isEmpty()) return null;
        for (var beverage : BEVERAGES.values()) {
            if (beverage.fluid() == stack.getFluid()) {
                return beverage.definition().data(stack.getAmount());
            }
        }
        return null;
    }

    public static boolean isBeverage(FluidStack stack, String category, String value) {
        var expected = BEVERAGES.get(category + ":" + value);
        // Checks only the fluid, not the BEVERAGE component; an unknown key gives false instead of
        // throwing.
        return expected != null && !stack.isEmpty() && stack.getFluid() == expected.fluid();
    }

    public static Iterable<BeverageFluid> beverages() {
        return BEVERAGES.values();
    }

    public static BeverageFluid beverage(String category, String value) {
        return BEVERAGES.get(category + ":" + value);
    }

    /**
     * Attaches all four registers to the bus; calling it also runs the static initializers that
     * queue every beverage and process fluid.
     */
    public static void register(IEventBus bus) {
        TYPES.register(bus);
        FLUIDS.register(bus);
        BLOCKS.register(bus);
        ITEMS.register(bus);
    }

    public static class BeverageFluid {
        private final LegacyBeverageCatalog.Definition definition;
        private final DeferredHolder<FluidType, FluidType> type;
        private final DeferredHolder<Fluid, BaseFlowingFluid.Source> source;
        private final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> flowing;
        private final DeferredBlock<LiquidBlock> block;
        private final DeferredItem<BucketItem> bucket;

        private BeverageFluid(LegacyBeverageCatalog.Definition definition) {
            this.definition = definition;
            // Locale.ROOT keeps the registry id independent of the default locale's case rules.
            String id = definition.legacyIdentifier().toLowerCase(Locale.ROOT);
            // The description id comes from the translation key of a one-bucket (1000) sample of
            // the beverage data.
            this.type = TYPES.register(id, () -> new FluidType(FluidType.Properties.create().descriptionId(LegacyBeverageCatalog.translationKey(definition.data(1000))).density(1000).viscosity(1000).temperature(300)));
            this.source = FLUIDS.register(id, () -> new BaseFlowingFluid.Source(properties()));
            this.flowing = FLUIDS.register(id + ".flowing", () -> new BaseFlowingFluid.Flowing(properties()));
            // These suppliers run later, during registration, so source.get() resolves only once
            // the source fluid exists.
            this.block = BLOCKS.register(id, () -> new LiquidBlock(source.get(), BlockBehaviour.Properties.of().liquid().noCollission().noLootTable().replaceable()));
            this.bucket = ITEMS.registerItem(id + "_bucket", properties -> new BucketItem(source.get(), properties.craftRemainder(Items.BUCKET).stacksTo(1)));
        }

        private BaseFlowingFluid.Properties properties() {
            // Each call builds fresh settings shared by source and flowing: tick rate 20, slope
            // search distance 1, level drop 8 per block. It takes the holders, not their values,
            // so the suppliers above can call it.
            return new BaseFlowingFluid.Properties(type, source, flowing).block(block).bucket(bucket).tickRate(20).slopeFindDistance(1).levelDecreasePerBlock(8);
        }

        public LegacyBeverageCatalog.Definition definition() { return definition; }
        public Fluid fluid() { return source.get(); }
        public FluidType type() { return type.get(); }
        public LiquidBlock block() { return block.get(); }
        public BucketItem bucket() { return bucket.get(); }
        public FluidStack stack(int amount) {
            // The machines read the beverage from this component; its volume is one bucket
            // whatever the amount, so stacks of one beverage still merge in a tank.
            FluidStack stack = new FluidStack(source.get(), amount);
            stack.set(FenrerelDataComponents.BEVERAGE, definition.data(1000));
            return stack;
        }
        public int tint() { return definition.color(); }
    }

    /**
     * Fixed-tint fluid with no beverage component; unlike BeverageFluid it also registers a
     * BlockItem for its liquid block.
     */
    public static class ProcessFluid {
        private final DeferredHolder<FluidType, FluidType> type;
        private final DeferredHolder<Fluid, BaseFlowingFluid.Source> source;
        private final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> flowing;
        private final DeferredBlock<LiquidBlock> block;
        private final DeferredItem<BlockItem> blockItem;
        private final DeferredItem<BucketItem> bucket;
        private final int tint;

        private ProcessFluid(String id, int tint) {
            this.tint = tint;
            this.type = TYPES.register(id, () -> new FluidType(FluidType.Properties.create().descriptionId("fluid.binnietrees." + id).density(1000).viscosity(1000).temperature(300)));
            this.source = FLUIDS.register(id, () -> new BaseFlowingFluid.Source(properties()));
            this.flowing = FLUIDS.register(id + "_flowing", () -> new BaseFlowingFluid.Flowing(properties()));
            this.block = BLOCKS.register(id, () -> new LiquidBlock(source.get(), BlockBehaviour.Properties.of().liquid().noCollission().noLootTable().replaceable()));
            this.blockItem = ITEMS.registerItem(id, properties -> new BlockItem(block.get(), properties));
            this.bucket = ITEMS.registerItem(id + "_bucket", properties -> new BucketItem(source.get(), properties.craftRemainder(Items.BUCKET).stacksTo(1)));
        }

        private BaseFlowingFluid.Properties properties() {
            return new BaseFlowingFluid.Properties(type, source, flowing).block(block).bucket(bucket).tickRate(20).slopeFindDistance(1).levelDecreasePerBlock(8);
        }

        public Fluid fluid() { return source.get(); }
        public FluidType type() { return type.get(); }
        public Block block() { return block.get(); }
        public BucketItem bucket() { return bucket.get(); }
        public BlockItem blockItem() { return blockItem.get(); }
        /**
         * No data component is set, so data(stack) returns null for this stack.
         */
        public FluidStack stack(int amount) { return new FluidStack(source.get(), amount); }
        public int tint() { return tint; }
    }
}
