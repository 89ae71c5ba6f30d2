/*
 * Keeps one genetic flower, stored as a single-item stack, and runs its life on the server.
 * serverTick acts only on game ticks that are multiples of TICK_INTERVAL. On those ticks it reads
 * the individual with getFlower, ages or damages it according to light, temperature and the soil
 * below, then pollinates and breeds. It then saves the individual back into the stack and calls
 * syncFromIndividual, which mirrors age, flowered and wilted into block-state properties and sends
 * the entity data to clients. The player and automation actions (pollen, bonemeal, harvest,
 * shearing) follow the same read, change, save and sync order.
 */
package fenrerel.botany.block;

import fenrerel.botany.api.genetics.FlowerLifeStage;
import fenrerel.botany.api.genetics.IFlower;
import fenrerel.botany.api.genetics.IFlowerSpecies;
import fenrerel.botany.api.genetics.SoilAcidity;
import fenrerel.botany.api.genetics.SoilMoisture;
import fenrerel.botany.gardening.BotanyGardening;
import fenrerel.botany.genetics.FlowerChromosomes;
import fenrerel.botany.genetics.FlowerSpeciesType;
import fenrerel.botany.registry.BotanyWorldContent;

import forestry.api.IForestryApi;
import forestry.api.core.ToleranceType;
import forestry.api.core.climate.IClimateProvider;
import forestry.api.core.genetics.ClimateHelper;
import forestry.api.core.genetics.IGenome;
import forestry.core.engine.genetics.ItemGE;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public final class FlowerBlockEntity extends BlockEntity {
	/**
	 * serverTick skips every other tick. With the 100-tick pollination cooldown, a flower searches
	 * for a mate at most once every fifth active tick.
	 */
	private static final int TICK_INTERVAL = 20;
	/**
	 * Always holds a count-1 copy. It stays empty until it is set or loaded, or until
	 * ensureDefaultFlower fills it with the default species.
	 */
	private ItemStack flowerStack = ItemStack.EMPTY;
	/**
	 * Passed on to every flower placed by tryProduceOffspring and expire. It may be null.
	 */
	@Nullable private UUID owner;
	/**
	 * Game time of the last pollination search. It is saved to NBT, so the cooldown survives a
	 * reload.
	 */
	private long lastPollinationTick;

	public FlowerBlockEntity(final BlockPos pos, final BlockState state) {
		super(BotanyWorldContent.FLOWER_BLOCK_ENTITY.get(), pos, state);
	}

	public ItemStack getFlowerStack() {
		// Returns the field itself rather than a copy.
		ensureDefaultFlower();
		return flowerStack;
	}

	public void setFlower(final ItemStack stack, @Nullable final UUID owner) {
		// Only stacks whose individual is an IFlower are accepted; anything else throws before any
		// state changes.
		if (!(ItemGE.getIndividual(stack) instanceof IFlower)) {
			throw new IllegalArgumentException("Stack does not contain a flower genome");
		}

		flowerStack = stack.copyWithCount(1);
		// The owner is replaced even when null is passed.
		this.owner = owner;
		syncFromIndividual();
	}

	@Nullable
	public IFlower getFlower() {
		ensureDefaultFlower();
		// Null when the stack is empty and no default could be made, or when it holds a non-flower
		// individual. Callers that change the result must write it back with saveToStack.
		return ItemGE.getIndividual(flowerStack) instanceof final IFlower flower ? flower : null;
	}

	public static void serverTick(final Level level, final BlockPos pos, final BlockState state, final FlowerBlockEntity blockEntity) {
		// Client levels and off-interval ticks do nothing.
		if (!(level instanceof final ServerLevel server) || server.getGameTime() % TICK_INTERVAL != 0) {
			return;
		}

		final IFlower flower = blockEntity.getFlower();
		if (flower == null) {
			return;
		}

		if (blockEntity.isEnvironmentSuitable(flower)) {
			// Chance is min(1, sqrt(2 / lifespan) / soil multiplier), and the max(1, ...) guards
			// against a zero lifespan. For example, lifespan 8 gives sqrt(0.25) = 0.5; on soil of
			// quality ordinal 2 the multiplier is 1.5, so the chance is about 0.33 per active
			// tick.
			final float agingChance = (float) Math.min(1.0D, Math.sqrt(2.0D / Math.max(1, flower.getGenome().getActiveValue(FlowerChromosomes.LIFESPAN)))
					/ blockEntity.soilLifespanMultiplier());
			if (server.random.nextFloat() < agingChance) {
				flower.age(server, 1.0F);
			}

			// Flowering starts once the age passes 1.
			if (flower.getAge() > 1 && flower.isAlive()) {
				flower.setFlowered(true);
			}
		} else {
			// Each unsuitable active tick costs 1 health. The flower wilts at or below a quarter
			// of max health, with a floor of 1; for example, max health 20 wilts at 5. Nothing
			// here clears wilting.
			flower.setHealth(flower.getHealth() - 1);
			if (flower.getHealth() <= Math.max(1, flower.getMaxHealth() / 4)) {
				flower.setWilted(true);
			}
		}

		// Death is checked after both branches, so a flower that dies from aging or damage on this
		// tick is removed before breeding.
		if (!flower.isAlive()) {
			blockEntity.expire(server, flower, false);
			return;
		}

		if (flower.hasFlowered() && !flower.isWilted()) {
			blockEntity.tryPollination(server, flower);
			blockEntity.tryProduceOffspring(server, flower);
		}

		// Without this write-back, the changes made this tick would not reach the stored stack or
		// the block state.
		flower.saveToStack(blockEntity.flowerStack);
		blockEntity.syncFromIndividual();
	}

	private boolean isEnvironmentSuitable(final IFlower flower) {
		// A missing level or light below 8 at the block above counts as unsuitable.
		if (level == null || level.getMaxLocalRawBrightness(worldPosition.above()) < 8) {
			return false;
		}

		final IFlowerSpecies species = flower.getSpecies();
		final IClimateProvider climate = IForestryApi.INSTANCE.getClimateManager().createClimateProvider(level, worldPosition);
		if (!ClimateHelper.isWithinLimits(climate.temperature(), species.temperature(), flower.getGenome().getActiveValue(FlowerChromosomes.TEMPERATURE_TOLERANCE))) {
			return false;
		}

		final BlockState soil = level.getBlockState(worldPosition.below());
		if (!(soil.getBlock() instanceof BotanySoilBlock)) {
			// Any other soil passes once light and temperature pass; only Botany soil is checked
			// for moisture, acidity and fertility.
			return true;
		}

		final ToleranceType humidityTolerance = flower.getGenome().getActiveValue(FlowerChromosomes.HUMIDITY_TOLERANCE);
		final ToleranceType phTolerance = flower.getGenome().getActiveValue(FlowerChromosomes.PH_TOLERANCE);
		final SoilMoisture moisture = soil.getValue(BotanySoilBlock.MOISTURE);
		final SoilAcidity acidity = soil.getValue(BotanySoilBlock.ACIDITY);
		// Moisture and acidity are compared by enum ordinal distance against the genome's
		// tolerance, and exhausted soil (fertility 0) is unsuitable.
		return BotanySoilBlock.withinTolerance(moisture.ordinal(), species.moisture().ordinal(), humidityTolerance)
				&& BotanySoilBlock.withinTolerance(acidity.ordinal(), species.acidity().ordinal(), phTolerance)
				&& soil.getValue(BotanySoilBlock.FERTILITY) > 0;
	}

	private void tryPollination(final ServerLevel level, final IFlower flower) {
		// A flower that already has a mate never searches again.
		if (flower.getMate() != null || level.getGameTime() - lastPollinationTick < 100L) {
			return;
		}

		// The timestamp is set before the search, so a failed search also starts the cooldown.
		lastPollinationTick = level.getGameTime();
		final Vec3i territory = flower.getGenome().getActiveValue(FlowerChromosomes.TERRITORY);
		// The radii are half the territory, clamped to 1..8 horizontally and 1..3 vertically. For
		// example, territory 9×6×9 gives radii 4, 3, 4, which is a 9×7×9 box.
		final int radiusX = Math.min(8, Math.max(1, territory.getX() / 2));
		final int radiusY = Math.min(3, Math.max(1, territory.getY() / 2));
		final int radiusZ = Math.min(8, Math.max(1, territory.getZ() / 2));
		// Block entities are kept rather than the iterated positions, because betweenClosed reuses
		// one mutable position.
		final List<FlowerBlockEntity> candidates = new ArrayList<>();

		for (final BlockPos candidatePos : BlockPos.betweenClosed(worldPosition.offset(-radiusX, -radiusY, -radiusZ),
				worldPosition.offset(radiusX, radiusY, radiusZ))) {
			if (candidatePos.equals(worldPosition)
					|| !(level.getBlockEntity(candidatePos) instanceof final FlowerBlockEntity candidate)) {
				continue;
			}
			final IFlower mate = candidate.getFlower();
			if (mate != null && mate.hasFlowered() && !mate.isWilted()) {
				candidates.add(candidate);
			}
		}

		if (candidates.isEmpty()) {
			// With no partner nearby there is a 1-in-4 chance of selfing, which sets the flower's
			// own genome as its mate.
			if (level.random.nextInt(4) == 0) {
				flower.setMate(flower.getGenome());
			}
			return;
		}

		// Shuffling with a seed from the level random makes the chosen partner uniform among the
		// candidates.
		Collections.shuffle(candidates, new Random(level.random.nextLong()));
		final IFlower mate = candidates.getFirst().getFlower();
		if (mate != null) {
			flower.pollinate(mate);
		}
	}

	private void tryProduceOffspring(final ServerLevel level, final IFlower flower) {
		final IGenome mate = flower.getMate();
		// Breeding needs a stored mate and then succeeds with a 1-in-20 chance per active tick.
		if (mate == null || level.random.nextInt(20) != 0) {
			return;
		}

		final IFlower mateIndividual =
				mate.getActiveSpecies().createIndividual(mate).cast();
		final List<IFlower> children = flower.createOffspring(level, worldPosition, mateIndividual, 1);
		if (children.isEmpty()) {
			// When no child comes out, the mate is kept and breeding is retried on later ticks.
			return;
		}

		final IFlower child = children.getFirst();
		final ItemStack childStack = child.createStack(FlowerLifeStage.SEED);
		for (final BlockPos target : nearbyPlantingPositions(level)) {
			// The seed is planted at the first empty spot in the shuffled ring whose block below
			// passes isSuitableSoil.
			if (level.isEmptyBlock(target) && BotanySoilBlock.isSuitableSoil(level.getBlockState(target.below()))) {
				level.setBlockAndUpdate(target, BotanyWorldContent.FLOWER_BLOCK.get().defaultBlockState());
				if (level.getBlockEntity(target) instanceof final FlowerBlockEntity placed) {
					placed.setFlower(childStack, owner);
				}
				flower.setMate(null);
				return;
			}
		}

		// If no spot fits, the seed drops as an item at the block centre, and the mate is cleared
		// either way.
		level.addFreshEntity(new ItemEntity(level, worldPosition.getX() + 0.5D, worldPosition.getY() + 0.5D, worldPosition.getZ() + 0.5D,
				childStack));
		flower.setMate(null);
	}

	private List<BlockPos> nearbyPlantingPositions(final ServerLevel level) {
		// Returns the 48 positions of a 7×7 square at this block's height, without the centre, in
		// random order.
		final List<BlockPos> positions = new ArrayList<>();
		for (int dx = -3; dx <= 3; dx++) {
			for (int dz = -3; dz <= 3; dz++) {
				if (dx == 0 && dz == 0) {
					continue;
				}

				positions.add(worldPosition.offset(dx, 0, dz));
			}
		}
		Collections.shuffle(positions, new Random(level.random.nextLong()));
		return positions;
	}

	public boolean applyPollen(final IFlower pollen) {
		final IFlower flower = getFlower();
		// Only an unwilted, flowered plant takes pollen.
		if (flower == null || flower.isWilted() || !flower.hasFlowered()) {
			return false;
		}

		flower.pollinate(pollen);
		flower.saveToStack(flowerStack);
		setChangedAndSync();
		return true;
	}

	public boolean isHarvestable() {
		final IFlower flower = getFlower();
		return flower != null && flower.hasFlowered() && !flower.isWilted();
	}

	public boolean applyBonemeal() {
		// Returns true for any unwilted flower, even when its age of 1 or less leaves it
		// unflowered.
		final IFlower flower = getFlower();
		if (flower == null || flower.isWilted()) {
			return false;
		}

		if (flower.getAge() > 1) {
			flower.setFlowered(true);
		}
		flower.saveToStack(flowerStack);
		syncFromIndividual();
		return true;
	}

	public void harvest(final ServerPlayer player) {
		for (final ItemStack output : harvestForAutomation()) {
			// Outputs that do not fit in the inventory are dropped at the player.
			give(player, output);
		}
	}

	public List<ItemStack> harvestForAutomation() {
		final IFlower flower = getFlower();
		// A non-harvestable plant yields an empty list and changes nothing.
		if (flower == null || !isHarvestable()) {
			return List.of();
		}

		final List<ItemStack> outputs = new ArrayList<>();
		outputs.add(flower.createStack(FlowerLifeStage.FLOWER));
		outputs.add(flower.createStack(FlowerLifeStage.POLLEN));
		final int fertility = Math.max(1, flower.getGenome().getActiveValue(FlowerChromosomes.FERTILITY));
		// Seeds are max(1, fertility / 2). For example, fertility 5 gives 2 seeds, so 4 stacks in
		// total.
		for (int i = 0; i < Math.max(1, fertility / 2); i++) {
			outputs.add(flower.createStack(FlowerLifeStage.SEED));
		}

		flower.setFlowered(false);
		// Harvest ends flowering and takes one age step back, never below 1, so the plant can
		// flower again.
		flower.setAge(Math.max(1, flower.getAge() - 1));
		consumeSoilNutrients();
		flower.saveToStack(flowerStack);
		syncFromIndividual();
		return List.copyOf(outputs);
	}

	public boolean shear(final ServerPlayer player) {
		final IFlower flower = getFlower();
		// Plants aged 1 or less cannot be sheared.
		if (flower == null || flower.getAge() <= 1) {
			return false;
		}

		// The cutting is a copy reset to age 0, unflowered and unwilted, and is given as a seed.
		final IFlower cutting = flower.copy().cast();
		cutting.setAge(0);
		cutting.setFlowered(false);
		cutting.setWilted(false);
		give(player, cutting.createStack(FlowerLifeStage.SEED));

		// The parent pays with max-health aging rolls, each at 0.5 / soil multiplier. For example,
		// max health 10 on plain soil averages 5 age steps.
		final int agingRolls = Math.max(1, flower.getMaxHealth());
		for (int i = 0; i < agingRolls; i++) {
			if (player.getRandom().nextFloat() < 0.5F / soilLifespanMultiplier()) {
				flower.age(player.level(), 1.0F);
			}
			if (!flower.isAlive()) {
				// Expiring as cut skips the offspring replacement in expire.
				expire((ServerLevel) player.level(), flower, true);
				return true;
			}
		}

		flower.saveToStack(flowerStack);
		syncFromIndividual();
		return true;
	}

	public Component inspectionSummary() {
		final IFlower flower = getFlower();
		if (flower == null) {
			return Component.translatable("message.binniebotany.field_kit.invalid");
		}
		final int lifespan = Math.max(1, flower.getGenome().getActiveValue(FlowerChromosomes.LIFESPAN));
		// Age is shown as a percentage of lifespan, rounded and capped at 100. For example, age 3
		// of lifespan 8 gives 37.5, shown as 38.
		final int agePercent = Math.min(100, Math.round(flower.getAge() * 100.0F / lifespan));
		return Component.translatable(
				"message.binniebotany.field_kit.summary",
				flower.getSpecies().getDisplayName(),
				flower.getInactiveSpecies().getDisplayName(),
				flower.getGeneration(),
				agePercent,
				Component.translatable(flower.hasFlowered() ? "gui.yes" : "gui.no"),
				Component.translatable(flower.isWilted() ? "gui.yes" : "gui.no"));
	}

	private void consumeSoilNutrients() {
		if (level == null) {
			return;
		}
		final BlockPos soilPos = worldPosition.below();
		final BlockState soilState = level.getBlockState(soilPos);
		if (!(soilState.getBlock() instanceof final BotanySoilBlock soil)) {
			return;
		}

		final int fertility = soilState.getValue(BotanySoilBlock.FERTILITY);
		// One fertility point is spent per harvest. Once fertility reaches 0, the soil quality
		// instead drops one step, until previous() returns the same quality.
		if (fertility > 0) {
			level.setBlock(soilPos, soilState.setValue(BotanySoilBlock.FERTILITY, fertility - 1), Block.UPDATE_CLIENTS);
		} else if (soil.quality().previous() != soil.quality()) {
			level.setBlock(soilPos, BotanyGardening.degradeQuality(soilState, soil.quality().previous()), Block.UPDATE_CLIENTS);
		}
	}

	private float soilLifespanMultiplier() {
		if (level == null) {
			return 1.0F;
		}
		final BlockState soilState = level.getBlockState(worldPosition.below());
		if (soilState.getBlock() instanceof final BotanySoilBlock soil) {
			// Each quality step adds 0.25 to the multiplier; ordinal 3 gives 1.75. Any other soil
			// gives 1.
			return 1.0F + soil.quality().ordinal() * 0.25F;
		}
		return 1.0F;
	}

	private void expire(final ServerLevel server, final IFlower flower, final boolean wasCut) {
		// A flower with a mate that dies naturally tries to replace itself with a grown child at
		// the same position.
		if (!wasCut && flower.getMate() != null) {
			final IGenome mateGenome = flower.getMate();
			final IFlower mate = mateGenome.getActiveSpecies().createIndividual(mateGenome).cast();
			final List<IFlower> offspring = flower.createOffspring(server, worldPosition.below(), mate, 1);
			if (!offspring.isEmpty()) {
				final IFlower child = offspring.getFirst();
				server.setBlock(worldPosition, BotanyWorldContent.FLOWER_BLOCK.get().defaultBlockState(), Block.UPDATE_ALL);
				// If no replacement entity appears, the code falls through to the removal below.
				if (server.getBlockEntity(worldPosition) instanceof final FlowerBlockEntity replacement) {
					replacement.setFlower(child.createStack(FlowerLifeStage.FLOWER), owner);
					return;
				}
			}
		}

		// A flower with age 0 or less that is not wilted leaves nothing. Any other flower becomes
		// a dead-flower garden plant.
		if (flower.getAge() <= 0 && !flower.isWilted()) {
			server.destroyBlock(worldPosition, false);
		} else {
			server.setBlock(worldPosition, BotanyWorldContent.GARDEN_PLANT.get().defaultBlockState()
					.setValue(GardenPlantBlock.TYPE, GardenPlantType.DEAD_FLOWER), Block.UPDATE_ALL);
		}
	}

	private static void give(final ServerPlayer player, final ItemStack stack) {
		if (!player.getInventory().add(stack)) {
			player.drop(stack, false);
		}
	}

	private void ensureDefaultFlower() {
		// Runs lazily on access. After a failure it is retried on every later call.
		if (!flowerStack.isEmpty()) {
			return;
		}

		try {
			final IFlowerSpecies species = FlowerSpeciesType.get().getDefaultSpecies();
			flowerStack = species.createStack(species.createIndividual(), FlowerLifeStage.FLOWER);
		} catch (final RuntimeException ignored) {
			// No default flower could be created; the stack stays empty.
		}
	}

	private void syncFromIndividual() {
		final IFlower flower = getFlower();
		if (flower == null || level == null) {
			return;
		}

		final BlockState old = getBlockState();
		// Ages above 15 are shown as 15.
		final BlockState changed = old.setValue(FlowerBlock.AGE, Math.min(15, flower.getAge()))
				.setValue(FlowerBlock.FLOWERED, flower.hasFlowered())
				.setValue(FlowerBlock.WILTED, flower.isWilted());
		// The block is rewritten only when a property differs, but the entity data is always
		// marked changed and sent.
		if (changed != old) {
			level.setBlock(worldPosition, changed, Block.UPDATE_CLIENTS);
		}
		setChangedAndSync();
	}

	private void setChangedAndSync() {
		setChanged();
		// Only the server sends updates; getUpdatePacket and getUpdateTag then carry the full
		// saved data to clients.
		if (level != null && !level.isClientSide) {
			level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
		}
	}

	@Override
	protected void saveAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);
		// Saving an entity without a flower stores the default species.
		ensureDefaultFlower();
		if (!flowerStack.isEmpty()) {
			tag.put("Flower", flowerStack.saveOptional(registries));
		}
		if (owner != null) {
			tag.putUUID("Owner", owner);
		}
		tag.putLong("LastPollination", lastPollinationTick);
	}

	@Override
	protected void loadAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		// A stack that cannot be parsed loads as empty and is replaced by the default on the next
		// access.
		flowerStack = tag.contains("Flower") ? ItemStack.parse(registries, tag.getCompound("Flower")).orElse(ItemStack.EMPTY) : ItemStack.EMPTY;
		owner = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
		lastPollinationTick = tag.getLong("LastPollination");
	}

	@Override
	public ClientboundBlockEntityDataPacket getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
	}

	@Override
	public CompoundTag getUpdateTag(final HolderLookup.Provider registries) {
		final CompoundTag tag = super.getUpdateTag(registries);
		// The client receives the same data as disk saves, including the flower stack and the
		// owner.
		saveAdditional(tag, registries);
		return tag;
	}
}
