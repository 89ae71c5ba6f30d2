/*
 * Runs a configurable processing machine that holds items, energy, three fluid tanks, progress
 * state, an owner and a redstone mode. On each server tick, serverTick asks the per-machine
 * handler from MachineProcessRegistry to run one of three kinds of process: an indefinite one, a
 * manual one, or a planned one. If no handler applies, it falls back to the first MachineRecipe
 * that matches the input slot and the primary tank. Progress grows by one per tick while energy is
 * paid. When progress reaches maxProgress, inputs are consumed, outputs inserted and the state
 * cleared. Most state changes go through setChangedAndSync, which marks the entity dirty and, on
 * the server, pushes a block update and a comparator update.
 */
package fenrerel.core.machine;

import fenrerel.genetics.machine.GeneticsMachineInventoryLayout;
import fenrerel.genetics.registry.GeneticsFluids;
import fenrerel.trees.machine.FenrerelTreesMachineInventoryLayout;

import com.mojang.authlib.GameProfile;

import forestry.core.platform.fluids.ForestryFluids;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public final class MachineBlockEntity extends BlockEntity implements MenuProvider {
	/**
	 * Slot layout is 0 input, 1 catalyst, 2 reagent and 3 to 5 outputs; isOutputSlot always treats
	 * 3 to 5 as outputs, plus any slot the genetics layout marks as output.
	 */
	public static final int INPUT_SLOT = 0;
	public static final int CATALYST_SLOT = 1;
	public static final int REAGENT_SLOT = 2;
	public static final int OUTPUT_SLOT = 3;
	public static final int SECONDARY_OUTPUT_SLOT = 4;
	public static final int TERTIARY_OUTPUT_SLOT = 5;

	private final MachineSpec spec;
	private final ItemStackHandler inventory;
	private final TrackedEnergyStorage energy;
	private final FluidTank tank;
	private final FluidTank secondaryTank;
	private final FluidTank outputTank;
	private final IFluidHandler fluidHandler;
	private final IFluidHandler inputFluidHandler;
	private final IFluidHandler outputFluidHandler;
	private final MachineSidedItemHandler inputItemHandler;
	private final MachineSidedItemHandler outputItemHandler;
	/**
	 * Ticks done on the current process; paired with maxProgress, where a maxProgress of 0 means
	 * idle and switches comparatorOutput to measuring output fullness.
	 */
	private int progress;
	private int maxProgress;
	/**
	 * Id of the running recipe or plan, or null when idle; a change of id restarts progress in
	 * both tick paths.
	 */
	private ResourceLocation activeRecipe;
	private int mode;
	private MachineProcessError processError = MachineProcessError.NONE;
	private MachineRedstoneMode redstoneMode = MachineRedstoneMode.IGNORED;
	/**
	 * Rises by one in each finishProcess call and is saved, so two reads that differ mean at least
	 * one process finished between them.
	 */
	private long processNonce;
	private CompoundTag processData = new CompoundTag();
	/**
	 * Defaults to 2 here and is restored to 2 when the saved tag lacks the key.
	 */
	private int manualSelection = 2;
	@Nullable
	private UUID owner;
	@Nullable
	private String ownerName;

	/**
	 * Exposes sixteen values to the menu: indices 0 to 13 are counters, capacities and the
	 * ordinals of processError and redstoneMode, 14 is 1 while a neighbour signal reaches the
	 * block, and 15 is the energy receive limit; set only writes indices 0, 1 and 11 and drops the
	 * rest.
	 */
	private final ContainerData data = new ContainerData() {
		@Override
		public int get(int index) {
			return switch (index) {
				case 0 -> progress;
				case 1 -> maxProgress;
				case 2 -> energy.getEnergyStored();
				case 3 -> energy.getMaxEnergyStored();
				case 4 -> tank.getFluidAmount();
				case 5 -> tank.getCapacity();
				case 6 -> secondaryTank.getFluidAmount();
				case 7 -> secondaryTank.getCapacity();
				case 8 -> outputTank.getFluidAmount();
				case 9 -> outputTank.getCapacity();
				case 10 -> mode;
				case 11 -> manualSelection;
				case 12 -> processError.ordinal();
				case 13 -> redstoneMode.ordinal();
				case 14 -> level == null || !level.hasNeighborSignal(worldPosition) ? 0 : 1;
				case 15 -> energy.maxReceive();
				default -> 0;
			};
		}

		@Override
		public void set(int index, int value) {
			if (index == 0) {
				progress = value;
			}
			if (index == 1) {
				maxProgress = value;
			}
			if (index == 11) {
				manualSelection = value;
			}
		}

		@Override
		public int getCount() {
			// Must stay one above the highest index handled in get.
			return 16;
		}
	};

	/**
	 * Throws unless the state's block is a MachineBlock, because the spec, slot count, tank sizes
	 * and fluid rules all come from that block's spec.
	 */
	public MachineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
		if (!(state.getBlock() instanceof MachineBlock block)) {
			throw new IllegalStateException("Machine block entity created for non-machine block " + state);
		}

		spec = block.spec();
		// The slot count is the larger of the two layout sizes for this machine id.
		int inventorySize = Math.max(GeneticsMachineInventoryLayout.inventorySize(spec.id()), FenrerelTreesMachineInventoryLayout.inventorySize(spec.id()));
		inventory = new ItemStackHandler(inventorySize) {
			@Override
			public void setSize(int ignoredSerializedSize) {
				super.setSize(inventorySize);
			}

			@Override
			protected void onContentsChanged(int slot) {
				setChangedAndSync();
			}

			@Override
			public boolean isItemValid(int slot, ItemStack stack) {
				MachineProcessHandler handler = MachineProcessRegistry.get(spec.id());
				return handler == null ? slot != OUTPUT_SLOT && slot != SECONDARY_OUTPUT_SLOT && slot != TERTIARY_OUTPUT_SLOT : handler.isItemValid(MachineBlockEntity.this, slot, stack);
			}
		};
		// Both transfer limits are at least 1000 and at least the capacity; for example
		// energyPerTick 40 and capacity 10000 give max(1000, max(800, 10000)) = 10000.
		int maxTransfer = Math.max(1000, Math.max(spec.energyPerTick() * 20, spec.energyCapacity()));
		energy = new TrackedEnergyStorage(spec.energyCapacity(), maxTransfer, maxTransfer, this::setChangedAndSync);
		// Tank indices are 0 primary input, 1 secondary input and 2 output; the index picks the
		// fill rule in trackedTank.
		tank = trackedTank(tankCapacity(0), 0);
		secondaryTank = trackedTank(tankCapacity(1), 1);
		outputTank = trackedTank(tankCapacity(2), 2);
		// The genetics incubator's full-access handler uses FULL_OUTPUT_ONLY, so the null and
		// horizontal sides get different rules there than on other machines.
		MachineFluidHandler.Access fullFluidAccess = "binniegenetics".equals(spec.id().getNamespace()) && "incubator".equals(spec.id().getPath())
			? MachineFluidHandler.Access.FULL_OUTPUT_ONLY : MachineFluidHandler.Access.FULL;
		fluidHandler = new MachineFluidHandler(tank, secondaryTank, outputTank, fullFluidAccess);
		inputFluidHandler = new MachineFluidHandler(tank, secondaryTank, outputTank, MachineFluidHandler.Access.INPUT);
		outputFluidHandler = new MachineFluidHandler(tank, secondaryTank, outputTank, MachineFluidHandler.Access.OUTPUT);
		// Slot arrays are computed once here from the final inventory size: up exposes only input
		// slots, and down exposes only output slots.
		inputItemHandler = new MachineSidedItemHandler(inventory, inputSlots(), true, false);
		outputItemHandler = new MachineSidedItemHandler(inventory, outputSlots(), false, true);
	}

	private FluidTank trackedTank(int capacity, int tankIndex) {
		// Tank index 2 is the output tank and takes any non-empty fluid
		return new FluidTank(capacity, tankIndex == 2 ? stack -> !stack.isEmpty() : stack -> acceptsFluid(tankIndex, stack)) {
			@Override
			protected void onContentsChanged() {
				setChangedAndSync();
			}
		};
	}

	/**
	 * The tank index is not used, so these overrides size all three tanks of the named machines
	 * alike.
	 */
	private int tankCapacity(int tankIndex) {
		if ("binnietrees".equals(spec.id().getNamespace()) && (spec.id().getPath().equals("press") || spec.id().getPath().equals("brewery"))) {
			return 5000;
		}
		if ("binnietrees".equals(spec.id().getNamespace()) && spec.id().getPath().equals("lumbermill")) {
			return 10000;
		}
		return spec.fluidCapacity();
	}

	/**
	 * Machines outside the genetics namespace accept any fluid in tanks 0 and 1; genetics machines
	 * use a per-machine whitelist, and an unlisted genetics machine or an empty stack is refused.
	 */
	private boolean acceptsFluid(int tankIndex, FluidStack stack) {
		if (!"binniegenetics".equals(spec.id().getNamespace())) {
			return true;
		}
		if (stack.isEmpty()) {
			return false;
		}
		return switch (spec.id().getPath()) {
			case "incubator" -> tankIndex == 0 && (stack.is(Fluids.WATER) || stack.is(GeneticsFluids.GROWTH_MEDIUM.fluid()) || stack.is(GeneticsFluids.BACTERIA.fluid()) || stack.is(GeneticsFluids.POLYMERISING_BACTERIA.fluid()) || stack.is(GeneticsFluids.VECTOR_BACTERIA.fluid()));
			// Only tanks 0 and 1 reach this method, so the polymeriser takes polymerising bacteria
			// in tank 0 and raw DNA in tank 1.
			case "polymeriser" -> tankIndex == 0 ? stack.is(GeneticsFluids.POLYMERISING_BACTERIA.fluid()) : stack.is(GeneticsFluids.RAW_DNA.fluid());
			case "inoculator" -> tankIndex == 0 && stack.is(GeneticsFluids.VECTOR_BACTERIA.fluid());
			case "isolator", "genepool" -> tankIndex == 0 && stack.is(ForestryFluids.BIO_ETHANOL.getFluid(1).getFluid());
			default -> false;
		};
	}

	private int[] inputSlots() {
		return IntStream.range(0, inventory.getSlots()).filter(slot -> !isOutputSlot(slot)).toArray();
	}

	private int[] outputSlots() {
		return IntStream.range(0, inventory.getSlots()).filter(this::isOutputSlot).toArray();
	}

	private boolean isOutputSlot(int slot) {
		return slot == OUTPUT_SLOT || slot == SECONDARY_OUTPUT_SLOT || slot == TERTIARY_OUTPUT_SLOT
			|| GeneticsMachineInventoryLayout.isOutput(spec.id(), slot);
	}

	/**
	 * Order matters: beforeTick runs even while redstone pauses the machine, and the handler's
	 * diagnosis is recorded before the manual, indefinite and planned branches are tried.
	 */
	public static void serverTick(Level level, BlockPos pos, BlockState state, MachineBlockEntity machine) {
		MachineProcessHandler handler = MachineProcessRegistry.get(machine.spec.id());
		if (handler != null) {
			handler.beforeTick(level, machine);
		}
		if (!machine.redstoneMode.allows(level.hasNeighborSignal(pos))) {
			machine.setProcessError(MachineProcessError.REDSTONE_PAUSED);
			return;
		}
		if (handler != null) {
			MachineProcessError diagnosis = handler.diagnose(level, machine);
			machine.setProcessError(diagnosis);
			// Manual crafting never builds tick progress; it is cleared on every tick.
			if (handler.isManualCrafting(machine)) {
				machine.resetProgress();
				return;
			}
			if (handler.handlesIndefiniteProcess(machine)) {
				handler.tickIndefiniteProcess(level, machine);
				return;
			}
			Optional<MachineProcessPlan> dynamic = handler.createPlan(level, machine);
			if (dynamic.isPresent()) {
				machine.tickDynamic(handler, dynamic.get());
				return;
			}
			// If the handler produced no plan and reported a problem, the recipe path below is
			// skipped; with no problem it falls through to recipe matching.
			if (diagnosis != MachineProcessError.NONE) {
				machine.resetProgress();
				return;
			}
		}

		ItemStack input = machine.inventory.getStackInSlot(INPUT_SLOT);
		if (input.isEmpty()) {
			machine.setProcessError(MachineProcessError.NO_ITEM);
			machine.resetProgress();
			return;
		}

		// Recipe matching looks only at the input stack and the primary tank's fluid.
		Optional<RecipeHolder<MachineRecipe>> match = findRecipe(level, machine.spec.id(), input, machine.tank.getFluid());
		if (match.isEmpty()) {
			machine.setProcessError(MachineProcessError.NO_RECIPE);
			machine.resetProgress();
			return;
		}
		// A full output slot pauses without resetting, so progress resumes once the slot is
		// emptied.
		if (!machine.canAccept(match.get().value().output())) {
			machine.setProcessError(MachineProcessError.NO_SPACE);
			return;
		}

		RecipeHolder<MachineRecipe> holder = match.get();
		MachineRecipe recipe = holder.value();
		// A different recipe restarts progress at 0, while maxProgress is refreshed from the
		// recipe every tick.
		boolean processStateChanged = !holder.id().equals(machine.activeRecipe);
		if (processStateChanged) {
			machine.activeRecipe = holder.id();
			machine.progress = 0;
		}
		machine.maxProgress = recipe.duration();
		if (processStateChanged) {
			machine.setChangedAndSync();
		}

		// Simulated first, so a short energy supply costs nothing and progress stays where it was.
		if (!machine.consumeTickEnergy(recipe.energyPerTick())) {
			machine.setProcessError(MachineProcessError.NO_POWER);
			return;
		}
		machine.setProcessError(MachineProcessError.NONE);

		machine.advanceProgress();
		// Output space was checked earlier in this same tick, so insertOutput does not reach its
		// exception here.
		if (machine.progress >= machine.maxProgress) {
			machine.inventory.extractItem(INPUT_SLOT, recipe.inputCount(), false);
			if (!recipe.fluidInput().isEmpty()) {
				machine.tank.drain(recipe.fluidInput(), IFluidHandler.FluidAction.EXECUTE);
			}
			machine.insertOutput(OUTPUT_SLOT, recipe.output());
			machine.finishProcess();
		}
	}

	private void tickDynamic(MachineProcessHandler handler, MachineProcessPlan plan) {
		// Every output slot and the output tank must have room and both input fluids must be
		// present before anything changes; when the handler controls fluid progress, the three
		// fluid checks are skipped.
		if (!canAccept(OUTPUT_SLOT, plan.output()) || !canAccept(SECONDARY_OUTPUT_SLOT, plan.secondaryOutput())
			|| !canAccept(TERTIARY_OUTPUT_SLOT, plan.tertiaryOutput()) || !(handler.controlsFluidProgress() || hasFluid(tank, plan.primaryFluidInput())) || !(handler.controlsFluidProgress() || hasFluid(secondaryTank, plan.secondaryFluidInput()))
			|| !(handler.controlsFluidProgress() || canAcceptFluid(plan.fluidOutput()))) {
			// OUTPUT_TANK_FULL is reported only when the fluid check was not skipped and the
			// output tank lacks room; missing input fluid and blocked slots both report
			// OUTPUT_BLOCKED.
			setProcessError(!handler.controlsFluidProgress() && !canAcceptFluid(plan.fluidOutput()) ? MachineProcessError.OUTPUT_TANK_FULL : MachineProcessError.OUTPUT_BLOCKED);
			return;
		}

		boolean processStateChanged = !plan.id().equals(activeRecipe);
		boolean durationChanged = !processStateChanged && maxProgress > 0 && maxProgress != plan.duration();
		if (processStateChanged) {
			activeRecipe = plan.id();
			// Clamped to the range 0 to duration minus 1; for example, duration 100 with an
			// initial value of 150 gives 99, and the advance below then completes in the same
			// tick.
			progress = Math.max(0, Math.min(plan.duration() - 1, handler.initialProgress(this, plan)));
			handler.onStarted(level, this, plan);
		} else if (durationChanged) {
			// Keeps the same fraction done, computed in long to avoid overflow; for example, 30 of
			// 60 rescaled to 120 gives 60.
			progress = (int) ((long) progress * plan.duration() / maxProgress);
		}
		maxProgress = plan.duration();
		if (processStateChanged || durationChanged) {
			setChangedAndSync();
		}
		// Checked after the plan is recorded, so a stalled plan still shows as active with its
		// duration.
		if (!handler.canProgress(level, this, plan)) {
			setProcessError(handler.cannotProgressError(level, this, plan));
			return;
		}
		if (!consumeTickEnergy(plan.energyPerTick())) {
			setProcessError(MachineProcessError.NO_POWER);
			return;
		}
		setProcessError(MachineProcessError.NONE);

		advanceProgress();
		handler.onProgress(level, this, plan, progress, maxProgress);
		if (progress < maxProgress) {
			return;
		}

		// Completion order is: handler hook, item consumption, catalyst and reagent replacement,
		// fluid drains, item outputs, output fluid, a final hook, then finishProcess.
		if (level != null) {
			handler.beforeCompletion(level, this, plan);
		}
		if (plan.inputCount() > 0) {
			inventory.extractItem(INPUT_SLOT, plan.inputCount(), false);
		}
		if (plan.catalystCount() > 0) {
			inventory.extractItem(CATALYST_SLOT, plan.catalystCount(), false);
		}
		if (plan.reagentCount() > 0) {
			inventory.extractItem(REAGENT_SLOT, plan.reagentCount(), false);
		}
		// Each listed slot loses exactly one item, regardless of the counts above.
		for (int slot : plan.extraConsumedSlots()) {
			inventory.extractItem(slot, 1, false);
		}
		// Replacement happens after extraction, so the after-stack overwrites whatever remains in
		// the slot.
		if (!plan.catalystAfter().isEmpty()) {
			inventory.setStackInSlot(CATALYST_SLOT, plan.catalystAfter().copy());
		}
		if (!plan.reagentAfter().isEmpty()) {
			inventory.setStackInSlot(REAGENT_SLOT, plan.reagentAfter().copy());
		}
		if (!plan.primaryFluidInput().isEmpty()) {
			tank.drain(plan.primaryFluidInput(), IFluidHandler.FluidAction.EXECUTE);
		}
		if (!plan.secondaryFluidInput().isEmpty()) {
			secondaryTank.drain(plan.secondaryFluidInput(), IFluidHandler.FluidAction.EXECUTE);
		}
		insertOutput(OUTPUT_SLOT, plan.output());
		insertOutput(SECONDARY_OUTPUT_SLOT, plan.secondaryOutput());
		insertOutput(TERTIARY_OUTPUT_SLOT, plan.tertiaryOutput());
		// Uses controlsFluidOutputProgress, which is separate from controlsFluidProgress used in
		// the entry check.
		if (!plan.fluidOutput().isEmpty() && !handler.controlsFluidOutputProgress()) {
			outputTank.fill(plan.fluidOutput(), IFluidHandler.FluidAction.EXECUTE);
		}
		if (level != null) {
			handler.onCompleted(level, this, plan);
		}
		finishProcess();
	}

	/**
	 * Uses plain setChanged, so ticking progress sends no block update; the menu reads progress
	 * through data, and comparators are told only when the signal level changes.
	 */
	private void advanceProgress() {
		int previousSignal = comparatorOutput();
		progress++;
		setChanged();
		notifyComparatorIfChanged(previousSignal);
	}

	private void notifyComparatorIfChanged(int previousSignal) {
		if (level != null && !level.isClientSide && previousSignal != comparatorOutput()) {
			level.updateNeighbourForOutputSignal(worldPosition, getBlockState().getBlock());
		}
	}

	/**
	 * A zero amount always succeeds; otherwise a simulated draw must cover the full amount, so
	 * energy is never partly taken.
	 */
	private boolean consumeTickEnergy(int amount) {
		if (amount == 0) {
			return true;
		}
		if (energy.extractEnergy(amount, true) < amount) {
			return false;
		}
		energy.extractEnergy(amount, false);
		return true;
	}

	/**
	 * Clears the process, counts it in processNonce and syncs, which leaves comparatorOutput
	 * reporting output fullness.
	 */
	private void finishProcess() {
		progress = 0;
		maxProgress = 0;
		activeRecipe = null;
		processNonce++;
		setChangedAndSync();
	}

	private static Optional<RecipeHolder<MachineRecipe>> findRecipe(Level level, ResourceLocation machineId, ItemStack input, FluidStack fluid) {
		if (input.isEmpty()) {
			return Optional.empty();
		}
		// Returns the first match in the recipe manager's order, so when recipes overlap, the
		// first one listed wins.
		return level.getRecipeManager().getAllRecipesFor(MachineRegistries.MACHINE_RECIPE_TYPE.get()).stream()
			.filter(holder -> holder.value().matches(machineId, input, fluid))
			.findFirst();
	}

	private boolean canAccept(ItemStack result) {
		return canAccept(OUTPUT_SLOT, result);
	}

	/**
	 * An empty result or empty slot always fits; otherwise the item and components must match and
	 * the total must fit, so 60 plus 5 with a limit of 64 is refused.
	 */
	private boolean canAccept(int slot, ItemStack result) {
		if (result.isEmpty()) {
			return true;
		}
		ItemStack output = inventory.getStackInSlot(slot);
		if (output.isEmpty()) {
			return true;
		}
		return ItemStack.isSameItemSameComponents(output, result)
			&& output.getCount() + result.getCount() <= output.getMaxStackSize();
	}

	private static boolean hasFluid(FluidTank tank, FluidStack required) {
		// Simulates a drain, so a different fluid in the tank yields 0 and fails.
		return required.isEmpty() || tank.drain(required, IFluidHandler.FluidAction.SIMULATE).getAmount() >= required.getAmount();
	}

	private boolean canAcceptFluid(FluidStack result) {
		if (result.isEmpty()) {
			return true;
		}
		// The whole amount must fit; a partial fill counts as no room.
		return outputTank.fill(result, IFluidHandler.FluidAction.SIMULATE) == result.getAmount();
	}

	private void insertOutput(int slot, ItemStack result) {
		if (result.isEmpty()) {
			return;
		}
		ItemStack output = inventory.getStackInSlot(slot);
		if (output.isEmpty()) {
			inventory.setStackInSlot(slot, result.copy());
			return;
		}
		if (ItemStack.isSameItemSameComponents(output, result) && output.getCount() + result.getCount() <= output.getMaxStackSize()) {
			ItemStack merged = output.copy();
			merged.grow(result.getCount());
			inventory.setStackInSlot(slot, merged);
			return;
		}
		// Reached only when a caller skipped the canAccept check; insertProcessOutput passes
		// straight through to here.
		throw new IllegalStateException("Process completed with an incompatible output slot");
	}

	private void resetProgress() {
		// Syncs only when something was set, so idle ticks send no updates.
		if (progress != 0 || maxProgress != 0 || activeRecipe != null) {
			progress = 0;
			maxProgress = 0;
			activeRecipe = null;
			setChangedAndSync();
		}
	}

	public ItemStackHandler inventory() {
		return inventory;
	}

	public List<ItemStack> removeAllInventoryContents() {
		List<ItemStack> contents = new ArrayList<>();
		for (int slot = 0; slot < inventory.getSlots(); slot++) {
			// Goes through extractItem, so each non-empty slot triggers onContentsChanged and a
			// sync.
			ItemStack removed = inventory.extractItem(slot, Integer.MAX_VALUE, false);
			if (!removed.isEmpty()) {
				contents.add(removed);
			}
		}
		return contents;
	}

	/**
	 * An indefinite process is marked by maxProgress 1 and progress 0; the result is true only
	 * when that state is newly set, and deactivating always returns false.
	 */
	public boolean setIndefiniteProcess(ResourceLocation id, boolean active) {
		if (!active) {
			resetProgress();
			return false;
		}
		if (id.equals(activeRecipe) && maxProgress == 1 && progress == 0) {
			return false;
		}
		activeRecipe = id;
		progress = 0;
		maxProgress = 1;
		setChangedAndSync();
		return true;
	}

	public boolean consumeProcessEnergy(int amount) {
		return consumeTickEnergy(amount);
	}

	public boolean canAcceptProcessOutput(int slot, ItemStack result) {
		return canAccept(slot, result);
	}

	public boolean canAcceptProcessFluid(FluidStack result) {
		return canAcceptFluid(result);
	}

	public void insertProcessOutput(int slot, ItemStack result) {
		insertOutput(slot, result);
	}

	public IEnergyStorage energy() {
		return energy;
	}

	public FluidTank tank() {
		return tank;
	}

	public FluidTank secondaryTank() {
		return secondaryTank;
	}

	public FluidTank outputTank() {
		return outputTank;
	}

	public IFluidHandler fluidHandler() {
		return fluidHandler;
	}

	public IFluidHandler fluidHandler(@Nullable Direction side) {
		// The null and horizontal sides get the full handler, down gets the output-only view, and
		// up gets the input-only view.
		if (side == null || side.getAxis().isHorizontal()) {
			return fluidHandler;
		}
		return side == Direction.DOWN ? outputFluidHandler : inputFluidHandler;
	}

	public IItemHandler itemHandler(@Nullable Direction side) {
		if (side == null || side.getAxis().isHorizontal()) {
			return inventory;
		}
		return side == Direction.DOWN ? outputItemHandler : inputItemHandler;
	}

	public MachineSpec spec() {
		return spec;
	}

	public ContainerData data() {
		return data;
	}

	public int progress() {
		return progress;
	}

	public int maxProgress() {
		return maxProgress;
	}

	public ResourceLocation activeProcess() {
		return activeRecipe;
	}

	public long processNonce() {
		return processNonce;
	}

	/**
	 * Returns the live tag; editing it directly neither marks the entity dirty nor syncs, unlike
	 * setProcessData, which stores a copy.
	 */
	public CompoundTag processData() {
		return processData;
	}

	public void setProcessData(CompoundTag data) {
		processData = data.copy();
		setChangedAndSync();
	}

	public void clearProcessData() {
		if (!processData.isEmpty()) {
			processData = new CompoundTag();
			setChangedAndSync();
		}
	}

	public MachineProcessError processError() {
		return processError;
	}

	public void setProcessError(MachineProcessError error) {
		// A null error counts as NONE, and a sync happens only on a real change.
		MachineProcessError normalized = error == null ? MachineProcessError.NONE : error;
		if (normalized != processError) {
			processError = normalized;
			setChangedAndSync();
		}
	}

	public MachineRedstoneMode redstoneMode() {
		return redstoneMode;
	}

	public boolean setRedstoneMode(int requested) {
		// Rejects out-of-range ids instead of passing them to byId.
		if (requested < 0 || requested >= MachineRedstoneMode.values().length) {
			return false;
		}
		MachineRedstoneMode next = MachineRedstoneMode.byId(requested);
		if (redstoneMode != next) {
			redstoneMode = next;
			setChangedAndSync();
		}
		return true;
	}

	public boolean handleScreenAction(String action) {
		// Screen actions run only on the server and only through the handler; with no handler, the
		// result is false.
		if (level == null || level.isClientSide || action == null) {
			return false;
		}
		MachineProcessHandler handler = MachineProcessRegistry.get(spec.id());
		return handler != null && handler.handleScreenAction(level, this, action);
	}

	public boolean addManualProgress(int ticks) {
		// Progress is capped at maxProgress; completion happens on a later tick, when the tick
		// path advances past the cap.
		if (ticks <= 0 || maxProgress <= 0 || activeRecipe == null) {
			return false;
		}
		progress = Math.min(maxProgress, progress + ticks);
		setChangedAndSync();
		return true;
	}

	public void cancelProcessProgress() {
		resetProgress();
	}

	public int comparatorOutput() {
		if (maxProgress > 0) {
			// While running, gives 1 to 15 by ceiling; for example, 1 of 100 gives ceil(0.15) = 1,
			// and 50 of 100 gives ceil(7.5) = 8.
			return Math.max(1, Math.min(15, (int) Math.ceil(progress * 15.0 / maxProgress)));
		}
		// When idle, averages the fill of every output slot and of the output tank when it has
		// capacity; for example, one slot at 32 of 64 with two empty entries gives 1 + floor(14 *
		// 0.5 / 3) = 3.
		double fullness = 0.0;
		int counted = 0;
		for (int slot : outputSlots()) {
			ItemStack stack = inventory.getStackInSlot(slot);
			fullness += stack.isEmpty() ? 0.0 : (double) stack.getCount() / Math.max(1, stack.getMaxStackSize());
			counted++;
		}
		if (outputTank.getCapacity() > 0) {
			fullness += (double) outputTank.getFluidAmount() / outputTank.getCapacity();
			counted++;
		}
		if (counted == 0 || fullness <= 0.0) {
			return 0;
		}
		return Math.min(15, 1 + (int) Math.floor(14.0 * fullness / counted));
	}

	public int mode() {
		return mode;
	}

	public boolean setMode(int requested) {
		MachineProcessHandler handler = MachineProcessRegistry.get(spec.id());
		// Without a handler, only mode 0 is valid; changing the mode drops any progress.
		int max = handler == null ? 0 : Math.max(0, handler.maxMode(this));
		if (requested < 0 || requested > max) {
			return false;
		}
		if (mode != requested) {
			mode = requested;
			resetProgress();
			setChangedAndSync();
		}
		return true;
	}

	public boolean isManualCrafting() {
		MachineProcessHandler handler = MachineProcessRegistry.get(spec.id());
		return handler != null && handler.isManualCrafting(this);
	}

	public int manualSelection() {
		return manualSelection;
	}

	public boolean setManualSelection(int selection) {
		MachineProcessHandler handler = MachineProcessRegistry.get(spec.id());
		// The handler must accept the selection before it is stored; a refusal leaves the current
		// value unchanged.
		if (handler == null || !handler.setManualSelection(this, selection)) {
			return false;
		}
		if (manualSelection != selection) {
			manualSelection = selection;
			setChangedAndSync();
		}
		return true;
	}

	public ItemStack takeManualPreview(ItemStack carried) {
		MachineProcessHandler handler = MachineProcessRegistry.get(spec.id());
		return handler == null ? ItemStack.EMPTY : handler.takeManualPreview(this, carried);
	}

	public ItemStack manualPreview() {
		MachineProcessHandler handler = MachineProcessRegistry.get(spec.id());
		return handler == null ? ItemStack.EMPTY : handler.getManualPreview(this);
	}

	public Optional<UUID> owner() {
		return Optional.ofNullable(owner);
	}

	/**
	 * A stored name is returned first; otherwise the server's profile cache is asked, and a
	 * non-blank result is stored and synced; on the client without a stored name the result is
	 * empty.
	 */
	public String ownerName() {
		if (ownerName != null && !ownerName.isBlank()) {
			return ownerName;
		}
		if (owner != null && level instanceof ServerLevel serverLevel) {
			String resolved = serverLevel.getServer().getProfileCache().get(owner)
				.map(GameProfile::getName)
				.orElse("");
			if (!resolved.isBlank()) {
				ownerName = resolved;
				setChangedAndSync();
			}
			return resolved;
		}
		return "";
	}

	public void setOwner(UUID owner) {
		setOwner(owner, null);
	}

	/**
	 * A null owner is ignored, and a blank name never replaces a stored one, though a differing
	 * blank name still triggers a sync.
	 */
	public void setOwner(UUID owner, @Nullable String ownerName) {
		if (owner == null) {
			return;
		}
		if (!owner.equals(this.owner) || (ownerName != null && !ownerName.equals(this.ownerName))) {
			this.owner = owner;
			if (ownerName != null && !ownerName.isBlank()) {
				this.ownerName = ownerName;
			}
			setChangedAndSync();
		}
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getBlockState().getBlock().getDescriptionId());
	}

	@Nullable
	@Override
	public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
		return new MachineMenu(containerId, playerInventory, this, data);
	}

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);
		// The owner, owner name, active recipe and process data are written only when present, and
		// loadAdditional supplies their defaults.
		tag.put("Inventory", inventory.serializeNBT(registries));
		tag.put("Energy", energy.serializeNBT(registries));
		tag.put("Tank", tank.writeToNBT(registries, new CompoundTag()));
		tag.put("SecondaryTank", secondaryTank.writeToNBT(registries, new CompoundTag()));
		tag.put("OutputTank", outputTank.writeToNBT(registries, new CompoundTag()));
		tag.putInt("Progress", progress);
		tag.putInt("MaxProgress", maxProgress);
		if (activeRecipe != null) {
			tag.putString("ActiveRecipe", activeRecipe.toString());
		}
		if (owner != null) {
			tag.putUUID("Owner", owner);
		}
		if (ownerName != null && !ownerName.isBlank()) {
			tag.putString("OwnerName", ownerName);
		}
		tag.putInt("Mode", mode);
		tag.putInt("RedstoneMode", redstoneMode.ordinal());
		tag.putInt("ManualSelection", manualSelection);
		tag.putLong("ProcessNonce", processNonce);
		if (!processData.isEmpty()) {
			tag.put("ProcessData", processData.copy());
		}
	}

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		inventory.deserializeNBT(registries, tag.getCompound("Inventory"));
		// When Energy is absent, the energy already held is kept rather than zeroed.
		if (tag.contains("Energy")) {
			energy.deserializeNBT(registries, tag.get("Energy"));
		}
		tank.readFromNBT(registries, tag.getCompound("Tank"));
		secondaryTank.readFromNBT(registries, tag.getCompound("SecondaryTank"));
		outputTank.readFromNBT(registries, tag.getCompound("OutputTank"));
		progress = tag.getInt("Progress");
		maxProgress = tag.getInt("MaxProgress");
		// A malformed id parses to null, which leaves the machine idle.
		activeRecipe = tag.contains("ActiveRecipe") ? ResourceLocation.tryParse(tag.getString("ActiveRecipe")) : null;
		owner = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
		ownerName = tag.contains("OwnerName") ? tag.getString("OwnerName") : null;
		mode = tag.getInt("Mode");
		redstoneMode = MachineRedstoneMode.byId(tag.getInt("RedstoneMode"));
		manualSelection = tag.contains("ManualSelection") ? tag.getInt("ManualSelection") : 2;
		processNonce = tag.getLong("ProcessNonce");
		processData = tag.contains("ProcessData") ? tag.getCompound("ProcessData").copy() : new CompoundTag();
	}

	@Override
	public ClientboundBlockEntityDataPacket getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
	}

	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
		// The update tag carries the full save data, so each block update sends the inventory,
		// tanks and owner to clients.
		CompoundTag tag = super.getUpdateTag(registries);
		saveAdditional(tag, registries);
		return tag;
	}

	/**
	 * On the client or before a level is set, this only marks the entity dirty; on the server, it
	 * also resends the block and refreshes comparators.
	 */
	private void setChangedAndSync() {
		setChanged();
		if (level != null && !level.isClientSide) {
			level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
			level.updateNeighbourForOutputSignal(worldPosition, getBlockState().getBlock());
		}
	}
}
