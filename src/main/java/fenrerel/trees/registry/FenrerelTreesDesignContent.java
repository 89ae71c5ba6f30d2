/*
 * Registers the three patterned blocks (wood, panel, glass), their block items, and one block
 * entity type under "binnietrees" through three DeferredRegisters. The block entity type is shared
 * with Botany's ceramic tile block. register() attaches all three registers to the mod bus.
 * itemFor maps a design kind to its item, example builds DesignData samples, and
 * includeCreativeItems adds one sample of each block to another module's tab.
 */
package fenrerel.trees.registry;

import fenrerel.botany.registry.BotanyWorldContent;
import fenrerel.core.data.DesignData;
import fenrerel.core.registry.ModuleRegistry;
import fenrerel.design.api.DesignedBlockKind;
import fenrerel.design.block.DesignedBlock;
import fenrerel.design.block.DesignedBlockEntity;
import fenrerel.design.block.DesignedBlockItem;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class FenrerelTreesDesignContent {
	private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("binnietrees");
	private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("binnietrees");
	private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "binnietrees");
	/**
	 * Wood has hardness 2.0 and blast resistance 3.0 and can be ignited by lava. The panel is
	 * weaker and non-occluding, since it does not fill the whole block. Glass breaks at 0.3, does
	 * not occlude and is not lava-ignitable.
	 */
	public static final DeferredBlock<DesignedBlock> PATTERNED_WOOD_BLOCK = BLOCKS.register("patterned_wood", () -> new DesignedBlock(BlockBehaviour.Properties.of().strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava(), DesignedBlockKind.WOOD));
	public static final DeferredBlock<DesignedBlock> PATTERNED_PANEL_BLOCK = BLOCKS.register("patterned_panel", () -> new DesignedBlock(BlockBehaviour.Properties.of().strength(1.2F, 2.0F).sound(SoundType.WOOD).noOcclusion().ignitedByLava(), DesignedBlockKind.PANEL));
	public static final DeferredBlock<DesignedBlock> PATTERNED_GLASS_BLOCK = BLOCKS.register("patterned_glass", () -> new DesignedBlock(BlockBehaviour.Properties.of().strength(0.3F).sound(SoundType.GLASS).noOcclusion(), DesignedBlockKind.GLASS));
	/**
	 * Declared after the blocks because item() reads the block's id while the class loads; the
	 * block instance itself is fetched only inside the item factory.
	 */
	public static final DeferredItem<DesignedBlockItem> PATTERNED_WOOD = item(PATTERNED_WOOD_BLOCK, DesignedBlockKind.WOOD);
	public static final DeferredItem<DesignedBlockItem> PATTERNED_PANEL = item(PATTERNED_PANEL_BLOCK, DesignedBlockKind.PANEL);
	public static final DeferredItem<DesignedBlockItem> PATTERNED_GLASS = item(PATTERNED_GLASS_BLOCK, DesignedBlockKind.GLASS);
	/**
	 * The supplier resolves all four blocks when block entity types register, so Botany's
	 * CERAMIC_TILE must already be registered by then. Passing null to build means no data fixer
	 * type is attached.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DesignedBlockEntity>> DESIGNED_BLOCK_ENTITY = BLOCK_ENTITIES.register("designed_block", () -> BlockEntityType.Builder.of(DesignedBlockEntity::new, new Block[]{PATTERNED_WOOD_BLOCK.get(), PATTERNED_PANEL_BLOCK.get(), PATTERNED_GLASS_BLOCK.get(), BotanyWorldContent.CERAMIC_TILE.get()}).build(null));

	private FenrerelTreesDesignContent() {
	}

	/**
	 * The item's registry path matches its block's path, so "patterned_wood" names both the block
	 * and the item.
	 */
	private static DeferredItem<DesignedBlockItem> item(DeferredBlock<DesignedBlock> block, DesignedBlockKind kind) {
		return ITEMS.registerItem(block.getId().getPath(), properties -> new DesignedBlockItem(block.get(), properties, kind));
	}

	/**
	 * CERAMIC is rejected because its item is not registered here; the other three kinds return
	 * their matching item.
	 */
	public static DeferredItem<DesignedBlockItem> itemFor(DesignedBlockKind kind) {
		return switch (kind) {
			case WOOD -> PATTERNED_WOOD;
			case PANEL -> PATTERNED_PANEL;
			case GLASS -> PATTERNED_GLASS;
			case CERAMIC -> throw new IllegalArgumentException("Ceramic designed items are owned by Botany");
		};
	}

	/**
	 * Uses the design name for both of the first two DesignData fields and stores the items by
	 * their registry keys.
	 */
	public static DesignData example(DesignedBlockKind kind, String design, Item primary, Item secondary) {
		return new DesignData(design, design, BuiltInRegistries.ITEM.getKey(primary), BuiltInRegistries.ITEM.getKey(secondary), 0, false);
	}

	/**
	 * Only queues a display-items callback on the given registry; the stacks are built when that
	 * tab is filled. For example, the wood sample uses the "diamond" design from oak and birch
	 * planks, with a count of 1.
	 */
	public static void includeCreativeItems(ModuleRegistry registry) {
		registry.addDisplayItems(output -> {
			output.accept(PATTERNED_WOOD.get().create(example(DesignedBlockKind.WOOD, "diamond", Items.OAK_PLANKS, Items.BIRCH_PLANKS), 1));
			output.accept(PATTERNED_PANEL.get().create(example(DesignedBlockKind.PANEL, "barred", Items.SPRUCE_PLANKS, Items.CHERRY_PLANKS), 1));
			output.accept(PATTERNED_GLASS.get().create(example(DesignedBlockKind.GLASS, "ringed", Items.GLASS, Items.WHITE_STAINED_GLASS), 1));
		});
	}

	/**
	 * All three registers must be attached before the registry events fire. The block entity
	 * register depends on the blocks it names, so all three must be attached to the same bus.
	 */
	public static void register(IEventBus bus) {
		BLOCKS.register(bus);
		ITEMS.register(bus);
		BLOCK_ENTITIES.register(bus);
	}
}
