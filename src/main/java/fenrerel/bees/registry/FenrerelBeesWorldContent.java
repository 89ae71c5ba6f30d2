/*
 * Registers a block and a matching block item for every alveary part type and every hive type,
 * plus two block entity types: one shared by all alveary blocks and one shared by all hive blocks.
 * The static block fills the two enum maps first, and the block entity suppliers call get on every
 * block holder, which only works once blocks are registered. register attaches the three deferred
 * registers and a listener that exposes the alveary's energy and item handlers as block
 * capabilities.
 */
package fenrerel.bees.registry;

import fenrerel.bees.block.AlvearyPartType;
import fenrerel.bees.block.FenrerelBeeHiveBlock;
import fenrerel.bees.block.FenrerelBeeHiveBlockEntity;
import fenrerel.bees.block.FenrerelBeesAlvearyBlock;
import fenrerel.bees.block.FenrerelBeesAlvearyBlockEntity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class FenrerelBeesWorldContent {
	private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("binniebees");
	private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("binniebees");
	private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "binniebees");

	/**
	 * EnumMap keeps enum order, so the valid block arrays and lookups follow the declaration order
	 * of the part and hive types.
	 */
	private static final Map<AlvearyPartType, DeferredBlock<FenrerelBeesAlvearyBlock>> ALVEARY_BLOCKS = new EnumMap<>(AlvearyPartType.class);
	private static final Map<FenrerelBeeHiveBlock.HiveType, DeferredBlock<FenrerelBeeHiveBlock>> HIVE_BLOCKS = new EnumMap<>(FenrerelBeeHiveBlock.HiveType.class);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FenrerelBeesAlvearyBlockEntity>> ALVEARY_BLOCK_ENTITY;
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FenrerelBeeHiveBlockEntity>> HIVE_BLOCK_ENTITY;

	static {
		for (AlvearyPartType type : AlvearyPartType.values()) {
			// Each part type becomes a block named "alveary_" plus its id, with wood sound and
			// strength 1.
			DeferredBlock<FenrerelBeesAlvearyBlock> block = BLOCKS.register("alveary_" + type.id(), () -> new FenrerelBeesAlvearyBlock(BlockBehaviour.Properties.of().strength(1.0f).sound(SoundType.WOOD), type));
			ALVEARY_BLOCKS.put(type, block);
			// The item supplier calls block.get() only when items are built, and the item is also
			// included in the shared content registry.
			FenrerelBeesContent.CONTENT.include(ITEMS.registerItem("alveary_" + type.id(), p -> new BlockItem(block.get(), p)));
		}
		for (FenrerelBeeHiveBlock.HiveType type : FenrerelBeeHiveBlock.HiveType.values()) {
			// Hive blocks are named with the type id plus "_hive", use stone sound, hardness 2 and
			// resistance 3, and receive random ticks.
			DeferredBlock<FenrerelBeeHiveBlock> block = BLOCKS.register(type.id() + "_hive",
					() -> new FenrerelBeeHiveBlock(BlockBehaviour.Properties.of().strength(2.0f, 3.0f).sound(SoundType.STONE).randomTicks(), type));
			HIVE_BLOCKS.put(type, block);
			FenrerelBeesContent.CONTENT.include(ITEMS.registerItem(type.id() + "_hive", p -> new BlockItem(block.get(), p)));
		}
		// Valid blocks are every registered alveary block; build(null) passes no data fixer type.
		ALVEARY_BLOCK_ENTITY = BLOCK_ENTITIES.register("alveary_component", () -> BlockEntityType.Builder.of(
				FenrerelBeesWorldContent::createAlvearyBlockEntity, ALVEARY_BLOCKS.values().stream().map(DeferredHolder::get).toArray(Block[]::new)).build(null));
		HIVE_BLOCK_ENTITY = BLOCK_ENTITIES.register("wild_hive", () -> BlockEntityType.Builder.of(FenrerelBeesWorldContent::createHiveBlockEntity, HIVE_BLOCKS.values().stream().map(DeferredHolder::get).toArray(Block[]::new)).build(null));
	}

	private FenrerelBeesWorldContent() {
	}

	/**
	 * Reads ALVEARY_BLOCK_ENTITY when a block entity is created, after the static block has
	 * assigned it.
	 */
	private static FenrerelBeesAlvearyBlockEntity createAlvearyBlockEntity(BlockPos pos, BlockState state) {
		return new FenrerelBeesAlvearyBlockEntity(ALVEARY_BLOCK_ENTITY.get(), pos, state);
	}

	private static FenrerelBeeHiveBlockEntity createHiveBlockEntity(BlockPos pos, BlockState state) {
		return new FenrerelBeeHiveBlockEntity(HIVE_BLOCK_ENTITY.get(), pos, state);
	}

	/**
	 * The static block stored a holder for every hive type, so any non-null type finds one.
	 */
	public static DeferredBlock<FenrerelBeeHiveBlock> hive(FenrerelBeeHiveBlock.HiveType type) {
		return HIVE_BLOCKS.get(type);
	}

	/**
	 * As with hive, every part type has a stored holder.
	 */
	public static DeferredBlock<FenrerelBeesAlvearyBlock> alveary(AlvearyPartType type) {
		return ALVEARY_BLOCKS.get(type);
	}

	public static void register(IEventBus bus) {
		BLOCKS.register(bus);
		ITEMS.register(bus);
		BLOCK_ENTITIES.register(bus);
		bus.addListener(FenrerelBeesWorldContent::registerCapabilities);
	}

	/**
	 * Each capability is answered by the alveary block entity's own handler getter, looked up per
	 * block entity.
	 */
	private static void registerCapabilities(RegisterCapabilitiesEvent event) {
		event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, ALVEARY_BLOCK_ENTITY.get(), FenrerelBeesAlvearyBlockEntity::getEnergyHandler);
		event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ALVEARY_BLOCK_ENTITY.get(), FenrerelBeesAlvearyBlockEntity::getItemHandler);
	}
}
