/*
 * Registers the water, rock and marble hives with Forestry, each with a generation chance and its
 * own placement rules. HiveDefinition links a bee species to a hive block. It accepts every biome
 * but tests humidity and temperature against that species' climate and default tolerance alleles.
 * Placement scans a column from a random height for a spot that passes a type-specific block and
 * neighbour test. canReplace applies the same block test without the neighbour checks.
 */
package fenrerel.bees.forestry;

import fenrerel.bees.block.FenrerelBeeHiveBlock;
import fenrerel.bees.registry.FenrerelBeesWorldContent;

import forestry.api.apiculture.genetics.IBeeSpecies;
import forestry.api.apiculture.hives.IHiveDefinition;
import forestry.api.apiculture.hives.IHivePlacement;
import forestry.api.core.HumidityType;
import forestry.api.core.TemperatureType;
import forestry.api.core.genetics.ClimateHelper;
import forestry.api.core.genetics.alleles.BeeChromosomes;
import forestry.api.plugin.IApicultureRegistration;
import forestry.core.platform.util.SpeciesUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class LegacyHiveCatalog {
	/**
	 * Marble hives can only sit in blocks carrying this tag, the same tag the reload listener
	 * counts.
	 */
	private static final TagKey<Block> MARBLE_REPLACEABLES = TagKey.create(
			Registries.BLOCK,
			ResourceLocation.fromNamespaceAndPath(
					"binniebees",
					"marble_hive_replaceables"));

	private LegacyHiveCatalog() {
	}

	/**
	 * The fixed 3 matches the three registrations above it.
	 */
	public static int register(IApicultureRegistration apiculture) {
		register(apiculture, "water", "water", FenrerelBeeHiveBlock.HiveType.WATER, 2f);
		register(apiculture, "rock", "rock", FenrerelBeeHiveBlock.HiveType.ROCK, 6f);
		register(apiculture, "marble", "marble", FenrerelBeeHiveBlock.HiveType.MARBLE, 20f);
		return 3;
	}

	private static void register(
			IApicultureRegistration apiculture,
			String beeSpecies,
			String hiveName,
			FenrerelBeeHiveBlock.HiveType type,
			float chance) {
		ResourceLocation id = ResourceLocation.fromNamespaceAndPath(
				"binniebees",
				"hive_" + hiveName);
		apiculture.registerHive(id, new HiveDefinition(beeSpecies, type))
				.setGenerationChance(chance);
	}

	private record HiveDefinition(
			String beeSpecies,
			FenrerelBeeHiveBlock.HiveType type) implements IHiveDefinition {
		@Override
		public IHivePlacement getHiveGen() {
			return new Placement(type);
		}

		@Override
		public BlockState getBlockState() {
			return FenrerelBeesWorldContent.hive(type).get().defaultBlockState();
		}

		@Override
		public boolean isGoodBiome(Holder<Biome> biome) {
			return true;
		}

		@Override
		public boolean isGoodHumidity(HumidityType humidity) {
			// The species is looked up on each call, and a null lookup makes the climate check
			// fail.
			IBeeSpecies species = SpeciesUtil.getBeeSpecies(id(beeSpecies));
			return species != null && ClimateHelper.isWithinLimits(
					humidity,
					species.getHumidity(),
					species.getDefaultGenome().getActiveValue(
							BeeChromosomes.HUMIDITY_TOLERANCE));
		}

		@Override
		public boolean isGoodTemperature(TemperatureType temperature) {
			IBeeSpecies species = SpeciesUtil.getBeeSpecies(id(beeSpecies));
			return species != null && ClimateHelper.isWithinLimits(
					temperature,
					species.getTemperature(),
					species.getDefaultGenome().getActiveValue(
							BeeChromosomes.TEMPERATURE_TOLERANCE));
		}

		@Override
		public void postGen(WorldGenLevel level, RandomSource random, BlockPos pos) {
		}
	}

	private record Placement(FenrerelBeeHiveBlock.HiveType type) implements IHivePlacement {
		@Override
		public BlockPos getPosForHive(
				WorldGenLevel level,
				RandomSource random,
				int x,
				int z) {
			// The scan covers minHeight up to, but not including, the motion-blocking surface
			// height.
			int maxHeight = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
			int minHeight = level.getMinBuildHeight();
			// A column with no room above the build floor cannot hold a hive.
			if (maxHeight <= minHeight) {
				return null;
			}
			BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, maxHeight, z);
			// With minHeight -64, maxHeight 70 and startY 10, height is 134. The scan tries y 10
			// up to 69, wraps to -64 and ends at 9, so each y is tried once.
			int height = maxHeight - minHeight;
			int startY = random.nextInt(minHeight, maxHeight);
			// Scan every height once, starting from a random one and wrapping around
			for (int attempt = 0; attempt < height; attempt++) {
				pos.setY(minHeight + Math.floorMod(startY - minHeight + attempt, height));
				if (isValidLocation(level, pos)) {
					// The mutable position is reused in the loop, so an immutable copy is
					// returned.
					return pos.immutable();
				}
			}
			return null;
		}

		@Override
		public boolean isValidLocation(WorldGenLevel level, BlockPos pos) {
			BlockState state = level.getBlockState(pos);
			return switch (type) {
				// A water hive replaces a water block resting on sand, clay, dirt-like or
				// stone-like ground.
				case WATER -> state.is(Blocks.WATER)
						&& isWaterHiveSupport(level.getBlockState(pos.below()));
				// A rock hive needs stone or deepslate with at least one horizontal air neighbour.
				case ROCK -> isRockHiveStone(state)
						&& hasHorizontalAir(level, pos);
				// A marble hive needs a tagged block with at least one of its six neighbours being
				// a different block, so it is not fully buried in the same material.
				case MARBLE -> state.is(MARBLE_REPLACEABLES)
						&& hasDifferentNeighbor(level, pos, state.getBlock());
			};
		}

		@Override
		public boolean canReplace(BlockState state, WorldGenLevel level, BlockPos pos) {
			return switch (type) {
				case WATER -> state.is(Blocks.WATER);
				case ROCK -> isRockHiveStone(state);
				case MARBLE -> state.is(MARBLE_REPLACEABLES);
			};
		}
	}

	private static ResourceLocation id(String path) {
		return ResourceLocation.fromNamespaceAndPath("binniebees", path);
	}

	/**
	 * The c:stone tag key is created on every call. It widens support to stones that are tagged
	 * but not in the base overworld set.
	 */
	private static boolean isWaterHiveSupport(BlockState state) {
		return state.is(Blocks.SAND)
				|| state.is(Blocks.RED_SAND)
				|| state.is(Blocks.CLAY)
				|| state.is(Blocks.GRASS_BLOCK)
				|| state.is(Blocks.FARMLAND)
				|| state.is(BlockTags.DIRT)
				|| state.is(BlockTags.BASE_STONE_OVERWORLD)
				|| state.is(TagKey.create(
						Registries.BLOCK,
						ResourceLocation.fromNamespaceAndPath("c", "stone")));
	}

	private static boolean isRockHiveStone(BlockState state) {
		return state.is(Blocks.STONE) || state.is(Blocks.DEEPSLATE);
	}

	private static boolean hasHorizontalAir(WorldGenLevel level, BlockPos pos) {
		for (Direction direction
				: Direction.Plane.HORIZONTAL) {
			BlockPos adjacent = pos.relative(direction);
			// Neighbours in unloaded chunks are not read and count as not air.
			if (level.hasChunkAt(adjacent)
					&& level.getBlockState(adjacent).isAir()) {
				return true;
			}
		}
		return false;
	}

	private static boolean hasDifferentNeighbor(
			BlockGetter level,
			BlockPos pos,
			Block block) {
		for (Direction direction
				: Direction.values()) {
			// Checks all six directions, including up and down, and does not check chunk loading.
			if (level.getBlockState(pos.relative(direction)).getBlock() != block) {
				return true;
			}
		}
		return false;
	}
}
