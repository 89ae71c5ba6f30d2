/*
 * Builds one deferred set of 22 wood blocks and 22 block items for each wood type when the class
 * loads, and keeps the sets in an enum map. register(bus) attaches both deferred registers to the
 * mod bus. registerForestryBindings, called after the blocks exist, passes each block's default
 * state and item supplier to Forestry's WoodAccess, adds two log tags per type, and pairs each
 * normal block with its fireproof twin for refractory wax. That binding runs at most once. The
 * creative-tab methods skip wood types that report being owned by Forestry.
 */
package fenrerel.trees.registry;

import fenrerel.core.registry.ModuleRegistry;
import fenrerel.trees.wood.FenrerelTreeWoodType;

import forestry.api.arboriculture.WoodBlockKind;
import forestry.api.plugin.IArboricultureRegistration;
import forestry.arboriculture.wood.ForestryFenceBlock;
import forestry.arboriculture.wood.ForestryFenceGateBlock;
import forestry.arboriculture.wood.ForestryPlanksBlock;
import forestry.arboriculture.wood.ForestrySlabBlock;
import forestry.arboriculture.wood.ForestryStairsBlock;
import forestry.arboriculture.wood.WoodAccess;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers the full wood block and item set for every FenrerelTreeWoodType, then hands those sets
 * to Forestry's wood access and waxing.
 */
public class FenrerelTreeWoodContent {
    /**
     * Namespace used both for the deferred registers and for the log tag ids built in logTagId.
     */
    private static final String MOD_ID = "binnietrees";
    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MOD_ID);
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);
    /**
     * EnumMap iterates in the enum's declaration order, so the creative tab lists wood types in
     * that order.
     */
    private static final Map<FenrerelTreeWoodType, WoodSet> WOODS = new EnumMap<>(FenrerelTreeWoodType.class);
    /**
     * Set to true by the first registerForestryBindings call. Every later call returns without
     * registering anything again.
     */
    private static final AtomicBoolean FORESTRY_REGISTERED = new AtomicBoolean();

    static {
        // Runs when the class is first used. That includes a call to register(bus), so every entry
        // is already on the registers before they are attached to the bus.
        for (FenrerelTreeWoodType type : FenrerelTreeWoodType.values()) {
            WOODS.put(type, register(type));
        }
    }

    private FenrerelTreeWoodContent() {
    }

    /**
     * Names are the type's serialized name plus a suffix; for a name "x" this gives "x_log",
     * "x_fireproof_planks" and so on. The stripped pillars are declared first so the log and wood
     * lines below can refer to their suppliers. Stripped kinds get null because they have no
     * further stripped form.
     */
    private static WoodSet register(FenrerelTreeWoodType type) {
        String id = type.getSerializedName();
        DeferredBlock<RotatedPillarBlock> strippedLog = pillar(type, id + "_stripped_log", false, WoodBlockKind.STRIPPED_LOG, null);
        DeferredBlock<RotatedPillarBlock> fireproofStrippedLog = pillar(type, id + "_fireproof_stripped_log", true, WoodBlockKind.STRIPPED_LOG, null);
        DeferredBlock<RotatedPillarBlock> strippedWood = pillar(type, id + "_stripped_wood", false, WoodBlockKind.STRIPPED_WOOD, null);
        DeferredBlock<RotatedPillarBlock> fireproofStrippedWood = pillar(type, id + "_fireproof_stripped_wood", true, WoodBlockKind.STRIPPED_WOOD, null);
        // Passing strippedLog::get instead of a block means the stripped block doesn't need to
        // exist yet when this entry is declared.
        DeferredBlock<RotatedPillarBlock> log = pillar(type, id + "_log", false, WoodBlockKind.LOG, strippedLog::get);
        DeferredBlock<RotatedPillarBlock> fireproofLog = pillar(type, id + "_fireproof_log", true, WoodBlockKind.LOG, fireproofStrippedLog::get);
        DeferredBlock<RotatedPillarBlock> wood = pillar(type, id + "_wood", false, WoodBlockKind.WOOD, strippedWood::get);
        DeferredBlock<RotatedPillarBlock> fireproofWood = pillar(type, id + "_fireproof_wood", true, WoodBlockKind.WOOD, fireproofStrippedWood::get);
        // The slab and stairs suppliers below call planks.get() inside their lambdas, so they
        // depend on the planks entry of the same fireproof flag already being created.
        DeferredBlock<ForestryPlanksBlock> planks = BLOCKS.register(id + "_planks", () -> new ForestryPlanksBlock(false, type));
        DeferredBlock<ForestryPlanksBlock> fireproofPlanks = BLOCKS.register(id + "_fireproof_planks", () -> new ForestryPlanksBlock(true, type));
        DeferredBlock<ForestrySlabBlock> slab = BLOCKS.register(id + "_slab", () -> new ForestrySlabBlock(planks.get()));
        DeferredBlock<ForestrySlabBlock> fireproofSlab = BLOCKS.register(id + "_fireproof_slab", () -> new ForestrySlabBlock(fireproofPlanks.get()));
        DeferredBlock<ForestryStairsBlock> stairs = BLOCKS.register(id + "_stairs", () -> new ForestryStairsBlock(planks.get()));
        DeferredBlock<ForestryStairsBlock> fireproofStairs = BLOCKS.register(id + "_fireproof_stairs", () -> new ForestryStairsBlock(fireproofPlanks.get()));
        DeferredBlock<ForestryFenceBlock> fence = BLOCKS.register(id + "_fence", () -> new ForestryFenceBlock(false, type));
        DeferredBlock<ForestryFenceBlock> fireproofFence = BLOCKS.register(id + "_fireproof_fence", () -> new ForestryFenceBlock(true, type));
        DeferredBlock<ForestryFenceGateBlock> fenceGate = BLOCKS.register(id + "_fence_gate", () -> new ForestryFenceGateBlock(false, type));
        DeferredBlock<ForestryFenceGateBlock> fireproofFenceGate = BLOCKS.register(id + "_fireproof_fence_gate", () -> new ForestryFenceGateBlock(true, type));
        // The door, trapdoor, pressure plate and button exist only in a non-fireproof form. The
        // door takes woodProperties(type, false), so it catches fire from lava, and adds
        // noOcclusion.
        DeferredBlock<FenrerelTreeWoodControlBlocks.Door> door = BLOCKS.register(id + "_door", () -> new FenrerelTreeWoodControlBlocks.Door(type, woodProperties(type, false).noOcclusion()));
        DeferredBlock<FenrerelTreeWoodControlBlocks.Trapdoor> trapdoor = BLOCKS.register(id + "_trapdoor", () -> new FenrerelTreeWoodControlBlocks.Trapdoor(type, trapdoorProperties(type)));
        DeferredBlock<FenrerelTreeWoodControlBlocks.PressurePlate> pressurePlate = BLOCKS.register(id + "_pressure_plate", () -> new FenrerelTreeWoodControlBlocks.PressurePlate(type, pressurePlateProperties()));
        DeferredBlock<FenrerelTreeWoodControlBlocks.Button> button = BLOCKS.register(id + "_button", () -> new FenrerelTreeWoodControlBlocks.Button(type, buttonProperties()));

        // The arguments are positional: 22 blocks, then 22 items. Many share a type, so swapping
        // two of the same type still compiles. The item(...) calls register the items in this
        // argument order, which differs from the block order above.
        return new WoodSet(
                log, fireproofLog, wood, fireproofWood,
                strippedLog, fireproofStrippedLog, strippedWood, fireproofStrippedWood,
                planks, fireproofPlanks, slab, fireproofSlab,
                stairs, fireproofStairs, fence, fireproofFence,
                fenceGate, fireproofFenceGate, door, trapdoor, pressurePlate, button,
                item(log), item(fireproofLog), item(wood), item(fireproofWood),
                item(strippedLog), item(fireproofStrippedLog), item(strippedWood), item(fireproofStrippedWood),
                item(planks), item(fireproofPlanks), item(slab), item(fireproofSlab),
                item(stairs), item(fireproofStairs), item(fence), item(fireproofFence),
                item(fenceGate), item(fireproofFenceGate), item(door), item(trapdoor),
                item(pressurePlate), item(button)
        );
    }

    /**
     * The supplier creates a FenrerelTreeLogBlock but the entry is typed RotatedPillarBlock, so
     * that class must be assignable to it. stripped is null for the stripped kinds.
     */
    private static DeferredBlock<RotatedPillarBlock> pillar(FenrerelTreeWoodType type, String id, boolean fireproof, WoodBlockKind kind, Supplier<? extends Block> stripped) {
        return BLOCKS.register(id, () -> new FenrerelTreeLogBlock(kind, fireproof, type, stripped));
    }

    /**
     * Blast resistance is 1.5 times hardness; for example, hardness 2.0 gives resistance 3.0. Only
     * the non-fireproof variant adds ignitedByLava.
     */
    private static BlockBehaviour.Properties woodProperties(FenrerelTreeWoodType type, boolean fireproof) {
        BlockBehaviour.Properties properties = BlockBehaviour.Properties.of().strength(type.getHardness(), type.getHardness() * 1.5f).sound(SoundType.WOOD);
        return fireproof ? properties : properties.ignitedByLava();
    }

    private static BlockBehaviour.Properties trapdoorProperties(FenrerelTreeWoodType type) {
        // Always built on the non-fireproof wood properties, so trapdoors catch fire from lava.
        // Map colour, bass instrument, noOcclusion and destroy-on-push are added on top.
        return woodProperties(type, false).mapColor(MapColor.WOOD).instrument(NoteBlockInstrument.BASS).noOcclusion().pushReaction(PushReaction.DESTROY);
    }

    private static BlockBehaviour.Properties pressurePlateProperties() {
        // Uses a fixed strength of 0.5 whatever the wood type's hardness. forceSolidOn and
        // noCollission are both set.
        return BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).forceSolidOn().instrument(NoteBlockInstrument.BASS).noCollission().strength(0.5f).ignitedByLava().pushReaction(PushReaction.DESTROY);
    }

    private static BlockBehaviour.Properties buttonProperties() {
        // Unlike the pressure plate, the button sets no map colour, no instrument and no
        // ignitedByLava.
        return BlockBehaviour.Properties.of().noCollission().strength(0.5f).pushReaction(PushReaction.DESTROY);
    }

    private static <T extends Block> DeferredItem<BlockItem> item(DeferredBlock<T> block) {
        // The item takes the block's registry path, so block and item share a name such as
        // "x_planks". block.get() runs inside the factory, only when the item itself is created.
        return ITEMS.registerItem(block.getId().getPath(), properties -> new BlockItem(block.get(), properties));
    }

    /**
     * The static initializer fills every enum value, so this throws IllegalArgumentException only
     * for a null type, since EnumMap.get(null) returns null.
     */
    public static WoodSet get(FenrerelTreeWoodType type) {
        WoodSet set = WOODS.get(type);
        if (set == null) {
            throw new IllegalArgumentException("Unknown Fenrerel's Trees wood type: " + type);
        }
        return set;
    }

    public static void registerForestryBindings(IArboricultureRegistration arboriculture) {
        // The atomic compare-and-set lets only the first caller proceed, even if two threads call
        // at once.
        if (!FORESTRY_REGISTERED.compareAndSet(false, true)) {
            return;
        }
        WoodAccess access = WoodAccess.INSTANCE;
        for (FenrerelTreeWoodType type : FenrerelTreeWoodType.values()) {
            WoodSet set = get(type);
            // One bind per block in the set, 22 per type. Door, trapdoor, pressure plate and
            // button are bound only with fireproof false.
            bind(access, type, WoodBlockKind.LOG, set.log(), set.logItem(), false);
            bind(access, type, WoodBlockKind.LOG, set.fireproofLog(), set.fireproofLogItem(), true);
            bind(access, type, WoodBlockKind.WOOD, set.wood(), set.woodItem(), false);
            bind(access, type, WoodBlockKind.WOOD, set.fireproofWood(), set.fireproofWoodItem(), true);
            bind(access, type, WoodBlockKind.STRIPPED_LOG, set.strippedLog(), set.strippedLogItem(), false);
            bind(access, type, WoodBlockKind.STRIPPED_LOG, set.fireproofStrippedLog(), set.fireproofStrippedLogItem(), true);
            bind(access, type, WoodBlockKind.STRIPPED_WOOD, set.strippedWood(), set.strippedWoodItem(), false);
            bind(access, type, WoodBlockKind.STRIPPED_WOOD, set.fireproofStrippedWood(), set.fireproofStrippedWoodItem(), true);
            bind(access, type, WoodBlockKind.PLANKS, set.planks(), set.planksItem(), false);
            bind(access, type, WoodBlockKind.PLANKS, set.fireproofPlanks(), set.fireproofPlanksItem(), true);
            bind(access, type, WoodBlockKind.SLAB, set.slab(), set.slabItem(), false);
            bind(access, type, WoodBlockKind.SLAB, set.fireproofSlab(), set.fireproofSlabItem(), true);
            bind(access, type, WoodBlockKind.STAIRS, set.stairs(), set.stairsItem(), false);
            bind(access, type, WoodBlockKind.STAIRS, set.fireproofStairs(), set.fireproofStairsItem(), true);
            bind(access, type, WoodBlockKind.FENCE, set.fence(), set.fenceItem(), false);
            bind(access, type, WoodBlockKind.FENCE, set.fireproofFence(), set.fireproofFenceItem(), true);
            bind(access, type, WoodBlockKind.FENCE_GATE, set.fenceGate(), set.fenceGateItem(), false);
            bind(access, type, WoodBlockKind.FENCE_GATE, set.fireproofFenceGate(), set.fireproofFenceGateItem(), true);
            bind(access, type, WoodBlockKind.DOOR, set.door(), set.doorItem(), false);
            bind(access, type, WoodBlockKind.TRAPDOOR, set.trapdoor(), set.trapdoorItem(), false);
            bind(access, type, WoodBlockKind.PRESSURE_PLATE, set.pressurePlate(), set.pressurePlateItem(), false);
            bind(access, type, WoodBlockKind.BUTTON, set.button(), set.buttonItem(), false);
            // Both the normal and the fireproof log tags are registered, each sharing one id
            // between its block tag and its item tag.
            access.registerLogTag(type, false, blockLogTag(type, false), itemLogTag(type, false));
            access.registerLogTag(type, true, blockLogTag(type, true), itemLogTag(type, true));
            // There are nine wax pairs, normal block first and fireproof second. The door,
            // trapdoor, pressure plate and button have no fireproof twin, so they have no pair.
            wax(arboriculture, set.log(), set.fireproofLog());
            wax(arboriculture, set.wood(), set.fireproofWood());
            wax(arboriculture, set.strippedLog(), set.fireproofStrippedLog());
            wax(arboriculture, set.strippedWood(), set.fireproofStrippedWood());
            wax(arboriculture, set.planks(), set.fireproofPlanks());
            wax(arboriculture, set.slab(), set.fireproofSlab());
            wax(arboriculture, set.stairs(), set.fireproofStairs());
            wax(arboriculture, set.fence(), set.fireproofFence());
            wax(arboriculture, set.fenceGate(), set.fireproofFenceGate());
        }
    }

    private static <T extends Block> void bind(WoodAccess access, FenrerelTreeWoodType type, WoodBlockKind kind, DeferredBlock<T> block, DeferredItem<BlockItem> item, boolean fireproof) {
        // block.get() resolves the block here, so the blocks must already be registered. The item
        // goes in as a supplier and is only resolved when WoodAccess calls it.
        access.register(type, kind, fireproof, block.get().defaultBlockState(), item::get);
    }

    private static void wax(IArboricultureRegistration arboriculture, DeferredBlock<? extends Block> normal, DeferredBlock<? extends Block> fireproof) {
        // Argument order matters: the normal block comes first and its fireproof counterpart
        // second.
        arboriculture.registerRefractoryWaxable(normal.get(), fireproof.get());
    }

    /**
     * Shares its id with itemLogTag, such as binnietrees:x_logs or binnietrees:x_fireproof_logs.
     */
    public static TagKey<Block> blockLogTag(FenrerelTreeWoodType type, boolean fireproof) {
        return TagKey.create(Registries.BLOCK, logTagId(type, fireproof));
    }

    public static TagKey<Item> itemLogTag(FenrerelTreeWoodType type, boolean fireproof) {
        return TagKey.create(Registries.ITEM, logTagId(type, fireproof));
    }

    private static ResourceLocation logTagId(FenrerelTreeWoodType type, boolean fireproof) {
        String suffix = fireproof ? "_fireproof_logs" : "_logs";
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, type.getSerializedName() + suffix);
    }

    /**
     * Adds the same 22 items as acceptCreativeItems, through the module registry instead of a tab
     * output, and with the same Forestry-owned filter.
     */
    public static void includeCreativeItems(ModuleRegistry registry) {
        for (Map.Entry<FenrerelTreeWoodType, WoodSet> entry : WOODS.entrySet()) {
            if (entry.getKey().isForestryOwned()) {
                continue;
            }
            entry.getValue().includeCreativeItems(registry);
        }
    }

    /**
     * Adds 22 items per type directly to the tab, in the fixed order below, using the same
     * Forestry-owned filter as includeCreativeItems.
     */
    public static void acceptCreativeItems(CreativeModeTab.Output output) {
        for (Map.Entry<FenrerelTreeWoodType, WoodSet> entry : WOODS.entrySet()) {
            if (entry.getKey().isForestryOwned()) {
                continue;
            }
            WoodSet set = entry.getValue();
            output.accept(set.logItem().get());
            output.accept(set.fireproofLogItem().get());
            output.accept(set.woodItem().get());
            output.accept(set.fireproofWoodItem().get());
            output.accept(set.strippedLogItem().get());
            output.accept(set.fireproofStrippedLogItem().get());
            output.accept(set.strippedWoodItem().get());
            output.accept(set.fireproofStrippedWoodItem().get());
            output.accept(set.planksItem().get());
            output.accept(set.fireproofPlanksItem().get());
            output.accept(set.slabItem().get());
            output.accept(set.fireproofSlabItem().get());
            output.accept(set.stairsItem().get());
            output.accept(set.fireproofStairsItem().get());
            output.accept(set.fenceItem().get());
            output.accept(set.fireproofFenceItem().get());
            output.accept(set.fenceGateItem().get());
            output.accept(set.fireproofFenceGateItem().get());
            output.accept(set.doorItem().get());
            output.accept(set.trapdoorItem().get());
            output.accept(set.pressurePlateItem().get());
            output.accept(set.buttonItem().get());
        }
    }

    /**
     * Must be called for any of the deferred blocks or items to be registered. The first use of
     * this class also runs the static initializer before these lines execute.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
        ITEMS.register(bus);
    }

    /**
     * Groups the deferred handles for one wood type. The items come in the same order as
     * includeCreativeItems and acceptCreativeItems use them.
     */
    public record WoodSet(
            DeferredBlock<RotatedPillarBlock> log,
            DeferredBlock<RotatedPillarBlock> fireproofLog,
            DeferredBlock<RotatedPillarBlock> wood,
            DeferredBlock<RotatedPillarBlock> fireproofWood,
            DeferredBlock<RotatedPillarBlock> strippedLog,
            DeferredBlock<RotatedPillarBlock> fireproofStrippedLog,
            DeferredBlock<RotatedPillarBlock> strippedWood,
            DeferredBlock<RotatedPillarBlock> fireproofStrippedWood,
            DeferredBlock<ForestryPlanksBlock> planks,
            DeferredBlock<ForestryPlanksBlock> fireproofPlanks,
            DeferredBlock<ForestrySlabBlock> slab,
            DeferredBlock<ForestrySlabBlock> fireproofSlab,
            DeferredBlock<ForestryStairsBlock> stairs,
            DeferredBlock<ForestryStairsBlock> fireproofStairs,
            DeferredBlock<ForestryFenceBlock> fence,
            DeferredBlock<ForestryFenceBlock> fireproofFence,
            DeferredBlock<ForestryFenceGateBlock> fenceGate,
            DeferredBlock<ForestryFenceGateBlock> fireproofFenceGate,
            DeferredBlock<FenrerelTreeWoodControlBlocks.Door> door,
            DeferredBlock<FenrerelTreeWoodControlBlocks.Trapdoor> trapdoor,
            DeferredBlock<FenrerelTreeWoodControlBlocks.PressurePlate> pressurePlate,
            DeferredBlock<FenrerelTreeWoodControlBlocks.Button> button,
            DeferredItem<BlockItem> logItem,
            DeferredItem<BlockItem> fireproofLogItem,
            DeferredItem<BlockItem> woodItem,
            DeferredItem<BlockItem> fireproofWoodItem,
            DeferredItem<BlockItem> strippedLogItem,
            DeferredItem<BlockItem> fireproofStrippedLogItem,
            DeferredItem<BlockItem> strippedWoodItem,
            DeferredItem<BlockItem> fireproofStrippedWoodItem,
            DeferredItem<BlockItem> planksItem,
            DeferredItem<BlockItem> fireproofPlanksItem,
            DeferredItem<BlockItem> slabItem,
            DeferredItem<BlockItem> fireproofSlabItem,
            DeferredItem<BlockItem> stairsItem,
            DeferredItem<BlockItem> fireproofStairsItem,
            DeferredItem<BlockItem> fenceItem,
            DeferredItem<BlockItem> fireproofFenceItem,
            DeferredItem<BlockItem> fenceGateItem,
            DeferredItem<BlockItem> fireproofFenceGateItem,
            DeferredItem<BlockItem> doorItem,
            DeferredItem<BlockItem> trapdoorItem,
            DeferredItem<BlockItem> pressurePlateItem,
            DeferredItem<BlockItem> buttonItem
    ) {
        // Private to the record, so it is reached only through
        // FenrerelTreeWoodContent.includeCreativeItems, which has already skipped Forestry-owned
        // types.
        private void includeCreativeItems(ModuleRegistry registry) {
            registry.include(logItem);
            registry.include(fireproofLogItem);
            registry.include(woodItem);
            registry.include(fireproofWoodItem);
            registry.include(strippedLogItem);
            registry.include(fireproofStrippedLogItem);
            registry.include(strippedWoodItem);
            registry.include(fireproofStrippedWoodItem);
            registry.include(planksItem);
            registry.include(fireproofPlanksItem);
            registry.include(slabItem);
            registry.include(fireproofSlabItem);
            registry.include(stairsItem);
            registry.include(fireproofStairsItem);
            registry.include(fenceItem);
            registry.include(fireproofFenceItem);
            registry.include(fenceGateItem);
            registry.include(fireproofFenceGateItem);
            registry.include(doorItem);
            registry.include(trapdoorItem);
            registry.include(pressurePlateItem);
            registry.include(buttonItem);
        }
    }
}
