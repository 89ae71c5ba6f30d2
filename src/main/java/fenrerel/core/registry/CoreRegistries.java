/*
 * Declares binniecore's compartment block and two ponder fluid blocks, the compartment block item,
 * two block entity types and three menu types through four DeferredRegisters. register(bus)
 * attaches those registers to the bus. It also adds a listener that gives the compartment block
 * entity an item handler and gives the glass, cylinder and glassware items fluid handlers. Cross
 * references such as COMPARTMENT_BLOCK.get() sit inside suppliers, so they are resolved during
 * registry events rather than at class load, when the holders are not yet bound.
 */
package fenrerel.core.registry;

import fenrerel.core.liquid.FenrerelFluidContainerItem;
import fenrerel.core.menu.FieldKitMenu;
import fenrerel.core.menu.GenesisMenu;
import fenrerel.core.ponder.PonderFluidPipeBlock;
import fenrerel.core.ponder.PonderFluidPipeBlockEntity;
import fenrerel.core.ponder.PonderFluidSourceBlock;
import fenrerel.core.storage.CompartmentBlock;
import fenrerel.core.storage.CompartmentBlockEntity;
import fenrerel.core.storage.CompartmentBlockItem;
import fenrerel.core.storage.CompartmentMenu;
import fenrerel.trees.item.GlasswareItem;
import fenrerel.trees.registry.FenrerelTreesContent;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.network.IContainerFactory;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class CoreRegistries {
    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("binniecore");
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("binniecore");
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "binniecore");
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "binniecore");

    public static final DeferredBlock<CompartmentBlock> COMPARTMENT_BLOCK = BLOCKS.register(
            "compartment",
            () -> new CompartmentBlock(Block.Properties.of()
                    .strength(2.5F)
                    .sound(SoundType.WOOD))
    );
    /**
     * Hardness -1 makes the block unbreakable by hand, and 3600000 blast resistance matches
     * bedrock. noLootTable means breaking it drops nothing, and noOcclusion keeps neighbouring
     * faces rendered around the narrower pipe shape.
     */
    public static final DeferredBlock<PonderFluidPipeBlock> PONDER_FLUID_PIPE = BLOCKS.register(
            "ponder_fluid_pipe",
            () -> new PonderFluidPipeBlock(Block.Properties.of()
                    .strength(-1.0F, 3600000.0F)
                    .noLootTable()
                    .noOcclusion()
                    .sound(SoundType.GLASS))
    );
    /**
     * The source block uses the same unbreakable, loot-free, non-occluding properties as the pipe.
     */
    public static final DeferredBlock<PonderFluidSourceBlock> PONDER_FLUID_SOURCE = BLOCKS.register(
            "ponder_fluid_source",
            () -> new PonderFluidSourceBlock(Block.Properties.of()
                    .strength(-1.0F, 3600000.0F)
                    .noLootTable()
                    .noOcclusion()
                    .sound(SoundType.GLASS))
    );
    /**
     * One block entity type is valid for both ponder blocks, so the source block can also host a
     * PonderFluidPipeBlockEntity; build(null) passes no data fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PonderFluidPipeBlockEntity>> PONDER_FLUID_PIPE_BLOCK_ENTITY =
            BLOCK_ENTITIES.register(
                    "ponder_fluid_pipe",
                    () -> BlockEntityType.Builder.of(
                                    PonderFluidPipeBlockEntity::new,
                                    PONDER_FLUID_PIPE.get(),
                                    PONDER_FLUID_SOURCE.get()
                            )
                            .build(null)
            );

    /**
     * registerItem passes the item properties in, and the block lookup inside the lambda runs
     * during item registration, after blocks are registered.
     */
    public static final DeferredItem<CompartmentBlockItem> COMPARTMENT_ITEM = ITEMS.registerItem(
            "compartment",
            properties -> new CompartmentBlockItem(COMPARTMENT_BLOCK.get(), properties)
    );
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CompartmentBlockEntity>> COMPARTMENT_BLOCK_ENTITY =
            BLOCK_ENTITIES.register(
                    "compartment",
                    () -> BlockEntityType.Builder.of(CompartmentBlockEntity::new, COMPARTMENT_BLOCK.get())
                            .build(null)
            );

    /**
     * Casting the constructor reference to IContainerFactory makes the client build the menu
     * through fromNetwork with the extra data buffer the server sends when opening it.
     * FIELD_KIT_MENU and GENESIS_MENU follow the same pattern.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<CompartmentMenu>> COMPARTMENT_MENU =
            MENUS.register("compartment", () -> new MenuType<>((IContainerFactory<CompartmentMenu>) CompartmentMenu::fromNetwork, FeatureFlags.DEFAULT_FLAGS));
    public static final DeferredHolder<MenuType<?>, MenuType<FieldKitMenu>> FIELD_KIT_MENU =
            MENUS.register("field_kit", () -> new MenuType<>((IContainerFactory<FieldKitMenu>) FieldKitMenu::fromNetwork, FeatureFlags.DEFAULT_FLAGS));
    public static final DeferredHolder<MenuType<?>, MenuType<GenesisMenu>> GENESIS_MENU =
            MENUS.register("genesis", () -> new MenuType<>((IContainerFactory<GenesisMenu>) GenesisMenu::fromNetwork, FeatureFlags.DEFAULT_FLAGS));

    private CoreRegistries() {
    }

    /**
     * Must run while the mod bus still accepts listeners, before registry and capability events
     * fire, or none of the declared entries or handlers would be registered.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
        ITEMS.register(bus);
        BLOCK_ENTITIES.register(bus);
        MENUS.register(bus);
        bus.addListener(CoreRegistries::registerCapabilities);
    }

    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // The direction argument is ignored, so every side, including a null side, gets the same
        // external inventory handler.
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                COMPARTMENT_BLOCK_ENTITY.get(),
                (compartment, direction) -> compartment.externalInventory()
        );
        // The cast is valid only because the handler is registered just for GLASS and CYLINDER;
        // adding another item here requires it to be a FenrerelFluidContainerItem.
        event.registerItem(
                Capabilities.FluidHandler.ITEM,
                (stack, ctx) -> ((FenrerelFluidContainerItem) stack.getItem()).createFluidHandler(stack),
                CoreContent.GLASS.get(),
                CoreContent.CYLINDER.get()
        );
        // Glassware gets its own registration because it is cast to GlasswareItem rather than
        // FenrerelFluidContainerItem; the cast holds only for the single item listed.
        event.registerItem(
                Capabilities.FluidHandler.ITEM,
                (stack, ctx) -> ((GlasswareItem) stack.getItem()).createFluidHandler(stack),
                FenrerelTreesContent.GLASSWARE.get()
        );
    }
}
