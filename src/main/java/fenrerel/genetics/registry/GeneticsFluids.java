/*
 * Defines the lab's five process fluids. Each bundles a fluid type, a source fluid, a flowing
 * fluid, a liquid block and a bucket, registered through four deferred registers. Each
 * ProcessFluid constructor queues its entries when the class loads. The suppliers refer to one
 * another only through holders, so nothing is resolved until the registries fire after
 * register(bus) has attached all four. The tint is kept as a plain int for callers.
 */
package fenrerel.genetics.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Items;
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

public class GeneticsFluids {
	private static final DeferredRegister<FluidType> TYPES =
		DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, "binniegenetics");
	private static final DeferredRegister<Fluid> FLUIDS =
		DeferredRegister.create(Registries.FLUID, "binniegenetics");
	private static final DeferredRegister.Blocks BLOCKS =
		DeferredRegister.createBlocks("binniegenetics");
	private static final DeferredRegister.Items ITEMS =
		DeferredRegister.createItems("binniegenetics");

	public static final ProcessFluid GROWTH_MEDIUM = register("growth_medium", 0xEBE3B5);
	public static final ProcessFluid BACTERIA = register("bacteria", 0xD8B901);
	public static final ProcessFluid POLYMERISING_BACTERIA = register("polymerising_bacteria", 0xAE9DC4);
	public static final ProcessFluid RAW_DNA = register("raw_dna", 0xE639E9);
	public static final ProcessFluid VECTOR_BACTERIA = register("vector_bacteria", 0xF38DFE);

	private GeneticsFluids() {
	}

	/**
	 * Keeps the field declarations above short. The private ProcessFluid constructor does the
	 * registration work.
	 */
	private static ProcessFluid register(String id, int tint) {
		return new ProcessFluid(id, tint);
	}

	/**
	 * All four registers have to be attached, because the source, flowing, block and bucket
	 * suppliers each resolve holders that belong to the other registers.
	 */
	public static void register(IEventBus bus) {
		TYPES.register(bus);
		FLUIDS.register(bus);
		BLOCKS.register(bus);
		ITEMS.register(bus);
	}

	public static class ProcessFluid {
		private final int tint;
		private final DeferredHolder<FluidType, FluidType> type;
		private final DeferredHolder<Fluid, BaseFlowingFluid.Source> source;
		private final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> flowing;
		private final DeferredBlock<LiquidBlock> block;
		private final DeferredItem<BucketItem> bucket;

		private ProcessFluid(String id, int tint) {
			this.tint = tint;
			// Every type shares the same density, viscosity and temperature. Only the description
			// id differs, in the form fluid.binniegenetics.<id>.
			type = TYPES.register(id, () -> new FluidType(FluidType.Properties.create()
				.descriptionId("fluid.binniegenetics." + id).density(1000).viscosity(1000).temperature(300)));
			// Source and flowing each build a fresh Properties from the same holders, so both
			// refer to the same type, block and bucket.
			source = FLUIDS.register(id, () -> new BaseFlowingFluid.Source(properties()));
			// The flowing variant gets the suffix _flowing, for example raw_dna_flowing next to
			// raw_dna.
			flowing = FLUIDS.register(id + "_flowing", () -> new BaseFlowingFluid.Flowing(properties()));
			block = BLOCKS.register(
				id,
				() -> new LiquidBlock(
					source.get(),
					BlockBehaviour.Properties.of().liquid().noCollission().noLootTable().replaceable()
				)
			);
			// Each bucket is named <id>_bucket, stacks to 1 and leaves an empty vanilla bucket
			// behind as its crafting remainder.
			bucket = ITEMS.registerItem(
				id + "_bucket",
				properties -> new BucketItem(source.get(), properties.craftRemainder(Items.BUCKET).stacksTo(1))
			);
		}

		private BaseFlowingFluid.Properties properties() {
			// Takes holders rather than resolved objects, so it can run inside the fluid suppliers
			// before the block and bucket exist. The tick rate is 20 ticks.
			return new BaseFlowingFluid.Properties(type, source, flowing)
				.block(block)
				.bucket(bucket)
				.tickRate(20)
				.slopeFindDistance(1)
				.levelDecreasePerBlock(8);
		}

		public Fluid fluid() {
			return source.get();
		}

		public FluidType type() {
			return type.get();
		}

		public int tint() {
			return tint;
		}

		public LiquidBlock block() {
			return block.get();
		}

		public BucketItem bucket() {
			return bucket.get();
		}

		/**
		 * Builds a stack of the source fluid. The amount is in millibuckets, so 1000 is one
		 * bucket.
		 */
		public FluidStack stack(int amount) {
			return new FluidStack(source.get(), amount);
		}
	}
}
