/*
 * One block entity serves several alveary part kinds and picks its behaviour at each call from the
 * part type of its current block. Bee modifier queries pass through a fixed chain: the part type's
 * base modifier (only for yes/no flags and always-active), then the frame in slot 0, then each
 * stimulator circuit on the board in slot 0, but only while stored energy covers their combined
 * usage. The bee listener wears the frame, drains stimulator energy and uses up one mutagen when a
 * queen dies. Server ticks either add larvae to hatchery slots or push stored energy to the
 * multiblock's other components. Inventory, energy and owner data round-trip through NBT.
 */
package fenrerel.bees.block;

import fenrerel.bees.alveary.AlvearyMutagens;
import fenrerel.bees.alveary.StimulatorCircuit;
import fenrerel.bees.menu.AlvearyMenu;

import com.mojang.authlib.GameProfile;

import forestry.api.IForestryApi;
import forestry.api.apiculture.IBeeListener;
import forestry.api.apiculture.IBeeModifier;
import forestry.api.apiculture.genetics.BeeLifeStage;
import forestry.api.apiculture.genetics.IBee;
import forestry.api.apiculture.genetics.IBeeSpecies;
import forestry.api.apiculture.hives.IHiveFrame;
import forestry.api.core.IInventoryAdapter;
import forestry.api.core.circuits.ICircuit;
import forestry.api.core.circuits.ICircuitBoard;
import forestry.api.core.climate.IClimateControlled;
import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.IIndividual;
import forestry.api.core.genetics.IMutation;
import forestry.api.core.multiblock.IAlvearyComponent;
import forestry.api.core.multiblock.IMultiblockComponent;
import forestry.apiculture.alveary.multiblock.AbstractAlvearyBlockEntity;
import forestry.apiculture.alveary.multiblock.AlvearyMultiblockLogic;
import forestry.core.content.energy.EnergyTransferMode;
import forestry.core.content.energy.ForestryEnergyStorage;
import forestry.core.engine.genetics.ItemGE;
import forestry.core.platform.inventory.InventoryAdapterRestricted;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.jetbrains.annotations.Nullable;

public final class FenrerelBeesAlvearyBlockEntity extends AbstractAlvearyBlockEntity
	implements IAlvearyComponent.BeeModifier<AlvearyMultiblockLogic>,
		IAlvearyComponent.BeeListener<AlvearyMultiblockLogic>,
		IAlvearyComponent.Climatiser<AlvearyMultiblockLogic>,
		IAlvearyComponent.Active<AlvearyMultiblockLogic> {
	public static final String STIMULATOR_LAYOUT = "fenrerel.bees.stimulator";
	public static final ResourceLocation STIMULATOR_SOCKET = ResourceLocation.fromNamespaceAndPath("binniebees", "stimulator");

	/**
	 * The stimulator and transmission parts each hold up to 1000 energy and take at most 500 per
	 * transfer. A transmission part also offers at most 500 to each target per tick.
	 */
	private static final int STIMULATOR_CAPACITY = 1_000;
	private static final int STIMULATOR_RECEIVE = 500;
	private static final int TRANSMISSION_CAPACITY = 1_000;
	private static final int TRANSMISSION_RECEIVE = 500;
	private static final int TRANSMISSION_MAX_OUTPUT = 500;

	/**
	 * The slot count comes from the part type. Slot 0 holds the mutagen, frame or circuit board,
	 * and hatchery slots collect larvae.
	 */
	private final InventoryAdapterRestricted componentInventory;
	/**
	 * Receive-only storage. Stimulator wear and transmission pushes are what drain it.
	 */
	private final ForestryEnergyStorage energy;
	@Nullable
	private UUID owner;
	@Nullable
	private String ownerName;

	/**
	 * The float and territory methods skip the part type's base modifier and fold only the frame,
	 * then the circuits, over the incoming value.
	 */
	private final IBeeModifier modifier = new IBeeModifier() {
		@Override
		public Vec3i modifyTerritory(IGenome genome, Vec3i territory) {
			return applyFrameAndStimulator(genome, territory, (modifier, current) -> modifier.modifyTerritory(genome, current));
		}

		@Override
		public float modifyMutationChance(IGenome queenGenome, IGenome mateGenome, IMutation<IBeeSpecies> mutation, float chance) {
			float result = chance;
			// The mutagen multiplier is applied before the frame and circuits, and the result is
			// capped at 15. For example, chance 2 with multiplier 10 gives 15, not 20.
			if (partType() == AlvearyPartType.MUTATOR) {
				result = Math.min(AlvearyMutagens.multiplier(componentInventory.getItem(0)) * result, 15F);
			}
			IBeeModifier frameModifier = frameModifier();
			if (frameModifier != null) {
				result = frameModifier.modifyMutationChance(queenGenome, mateGenome, mutation, result);
			}
			// Circuits run in board order, each receiving the previous circuit's result. They run
			// only while the stimulator is powered.
			if (partType() == AlvearyPartType.STIMULATOR && isStimulatorPowered()) {
				for (StimulatorCircuit circuit : stimulatorCircuits()) {
					result = circuit.program().modifyMutationChance(queenGenome, mateGenome, mutation, result);
				}
			}
			return result;
		}

		@Override
		public float modifyAging(IGenome genome, @Nullable IGenome mateGenome, float modifier) {
			float result = modifier;
			IBeeModifier frameModifier = frameModifier();
			if (frameModifier != null) {
				result = frameModifier.modifyAging(genome, mateGenome, result);
			}
			if (partType() == AlvearyPartType.STIMULATOR && isStimulatorPowered()) {
				for (StimulatorCircuit circuit : stimulatorCircuits()) {
					result = circuit.program().modifyAging(genome, mateGenome, result);
				}
			}
			return result;
		}

		@Override
		public float modifyProductionSpeed(IGenome genome, float modifier) {
			return applyFrameAndStimulator(genome, modifier, (beeModifier, current) -> beeModifier.modifyProductionSpeed(genome, current));
		}

		@Override
		public float modifyPollination(IGenome genome, float modifier) {
			return applyFrameAndStimulator(genome, modifier, (beeModifier, current) -> beeModifier.modifyPollination(genome, current));
		}

		@Override
		public float modifyGeneticDecay(IGenome genome, float modifier) {
			return applyFrameAndStimulator(genome, modifier, (beeModifier, current) -> beeModifier.modifyGeneticDecay(genome, current));
		}

		@Override
		public boolean isSealed() {
			return booleanModifier(IBeeModifier::isSealed);
		}

		@Override
		public boolean isSunlightSimulated() {
			return booleanModifier(IBeeModifier::isSunlightSimulated);
		}

		@Override
		public boolean isHellish() {
			return booleanModifier(IBeeModifier::isHellish);
		}

		@Override
		public boolean providesFlowers() {
			return booleanModifier(IBeeModifier::providesFlowers);
		}

		@Override
		public boolean isClimateFullyTolerant() {
			return booleanModifier(IBeeModifier::isClimateFullyTolerant);
		}

		@Override
		public boolean isAlwaysActive(IGenome genome) {
			// Short-circuits on the first source that reports true: base, then frame, then powered
			// circuits.
			if (partType().baseModifier().isAlwaysActive(genome)) {
				return true;
			}
			IBeeModifier frameModifier = frameModifier();
			if (frameModifier != null && frameModifier.isAlwaysActive(genome)) {
				return true;
			}
			if (partType() == AlvearyPartType.STIMULATOR && isStimulatorPowered()) {
				for (StimulatorCircuit circuit : stimulatorCircuits()) {
					if (circuit.program().isAlwaysActive(genome)) {
						return true;
					}
				}
			}
			return false;
		}
	};

	/**
	 * Reacts to wear and queen death by part type. Parts other than frame, stimulator and mutator
	 * ignore these calls.
	 */
	private final IBeeListener listener = new IBeeListener() {
		@Override
		public void wearOutEquipment(int amount) {
			if (partType() == AlvearyPartType.FRAME) {
				wearFrame(amount);
			}
			if (partType() == AlvearyPartType.STIMULATOR) {
				// Requests a drain equal to the summed usage of all circuits on the board, without
				// checking the stored amount first. isStimulatorPowered then decides whether the
				// circuits keep acting.
				energy.drainEnergy(stimulatorPowerUsage());
			}
		}

		@Override
		public void onQueenDeath() {
			// Consumes one mutagen per queen death, and only when one is present.
			if (partType() == AlvearyPartType.MUTATOR && !componentInventory.getItem(0).isEmpty()) {
				componentInventory.removeItem(0, 1);
				setChanged();
			}
		}
	};

	public FenrerelBeesAlvearyBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
		// The part type is read from the block, so the constructor needs a
		// FenrerelBeesAlvearyBlock state. Any other block makes the cast fail.
		super((BlockEntityType) type, blockState.getBlock().getDescriptionId(), pos, blockState);
		AlvearyPartType partType = ((FenrerelBeesAlvearyBlock) blockState.getBlock()).partType();
		// Slot checks route to acceptsItem. Inventory changes also mark this block entity changed,
		// so the contents get saved.
		this.componentInventory = new InventoryAdapterRestricted(partType.inventorySlots(), "AlvearyComponent") {
			@Override
			public boolean canSlotAccept(int slotIndex, ItemStack stack) {
				return acceptsItem(slotIndex, stack);
			}

			@Override
			public void setChanged() {
				super.setChanged();
				FenrerelBeesAlvearyBlockEntity.this.setChanged();
			}
		};
		// Every part other than transmission gets the stimulator sizing. Only stimulator and
		// transmission parts expose this storage through getEnergyHandler.
		int maxReceive = partType == AlvearyPartType.TRANSMISSION ? TRANSMISSION_RECEIVE : STIMULATOR_RECEIVE;
		int capacity = partType == AlvearyPartType.TRANSMISSION ? TRANSMISSION_CAPACITY : STIMULATOR_CAPACITY;
		this.energy = new ForestryEnergyStorage(maxReceive, capacity, EnergyTransferMode.RECEIVE);
	}

	public AlvearyPartType partType() {
		// Read from the current block state on each call rather than cached.
		return ((FenrerelBeesAlvearyBlock) getBlockState().getBlock()).partType();
	}

	/**
	 * A null owner is ignored. An update happens when the UUID differs or a non-null name differs.
	 * A blank name leaves the stored name as it is but still marks the entity changed.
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
			setChanged();
			// On the server, a block update lets clients see the new owner.
			if (level != null && !level.isClientSide) {
				level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
			}
		}
	}

	/**
	 * Returns the stored name first. On a server it falls back to the profile cache and stores a
	 * non-blank result through setOwner. On the client, or when the owner is unknown, it returns
	 * an empty string.
	 */
	public String ownerName() {
		if (ownerName != null && !ownerName.isBlank()) {
			return ownerName;
		}
		if (owner != null && level instanceof ServerLevel serverLevel) {
			String resolved = serverLevel.getServer().getProfileCache().get(owner).map(GameProfile::getName).orElse("");
			if (!resolved.isBlank()) {
				setOwner(owner, resolved);
			}
			return resolved;
		}
		return "";
	}

	@Override
	public IBeeModifier getBeeModifier() {
		return modifier;
	}

	@Override
	public IBeeListener getBeeListener() {
		return listener;
	}

	@Override
	public void changeClimate(int stage, IClimateControlled climateControlled) {
	}

	@Override
	public void updateServer(int tickCount) {
		// A hatchery has about a 1 in 2400 chance per tick to add one larva stack of the current
		// queen, and only while the alveary reports no errors. When this check fails for a
		// hatchery, the else branch does nothing, because the part is not transmission.
		if (partType() == AlvearyPartType.HATCHERY && level != null && level.random.nextInt(2_400) == 0 && !getErrorLogic().hasErrors()) {
			ItemStack queen = getBeeInventory().getQueen();
			IIndividual individual = ItemGE.getIndividual(queen);
			if (individual instanceof IBee bee) {
				insertLarvae(bee.createStack(BeeLifeStage.LARVAE));
			}
		} else if (partType() == AlvearyPartType.TRANSMISSION) {
			transmitEnergy();
		}
	}

	@Override
	public void updateClient(int tickCount) {
	}

	@Override
	public boolean allowsAutomation() {
		return true;
	}

	@Override
	public IInventoryAdapter getInternalInventory() {
		return componentInventory;
	}

	@Override
	public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
		// Parts without a GUI fall back to the superclass menu.
		return partType().hasGui()
			? new AlvearyMenu(containerId, playerInventory, this)
			: super.createMenu(containerId, playerInventory, player);
	}

	/**
	 * Bounds the slot index by the part type's slot count. Within those bounds every slot follows
	 * the same rule, so a hatchery accepts larvae in any slot.
	 */
	public boolean acceptsItem(int slot, ItemStack stack) {
		if (stack.isEmpty() || slot < 0 || slot >= partType().inventorySlots()) {
			return false;
		}
		return switch (partType()) {
			case MUTATOR -> AlvearyMutagens.accepts(stack);
			case FRAME -> stack.getItem() instanceof IHiveFrame;
			case STIMULATOR -> isStimulatorBoard(stack);
			case HATCHERY -> ItemGE.getLifeStage(stack) == BeeLifeStage.LARVAE;
			default -> false;
		};
	}

	public int energyStored() {
		return energy.getEnergyStored();
	}

	public int energyCapacity() {
		return energy.getMaxEnergyStored();
	}

	/**
	 * Sum of the power usage of every stimulator circuit on the board. It is zero for a
	 * non-stimulator part or an empty slot.
	 */
	public int stimulatorPowerUsage() {
		int usage = 0;
		for (StimulatorCircuit circuit : stimulatorCircuits()) {
			usage += circuit.program().powerUsage();
		}
		return usage;
	}

	/**
	 * Usage must be positive, so a board whose circuits cost nothing never activates. For example,
	 * usage 300 with 299 stored counts as unpowered.
	 */
	public boolean isStimulatorPowered() {
		int usage = stimulatorPowerUsage();
		return partType() == AlvearyPartType.STIMULATOR && usage > 0 && energy.getEnergyStored() >= usage;
	}

	public boolean isTransmissionPowered() {
		return partType() == AlvearyPartType.TRANSMISSION && energy.getEnergyStored() > 0;
	}

	/**
	 * The side is ignored. Only stimulator and transmission parts expose storage, and none is
	 * returned once the entity is removed.
	 */
	@Nullable
	public IEnergyStorage getEnergyHandler(@Nullable Direction side) {
		return partType() == AlvearyPartType.STIMULATOR || partType() == AlvearyPartType.TRANSMISSION
			? (isRemoved() ? null : energy)
			: null;
	}

	/**
	 * Works on a copy so the caller's stack is left unchanged. Slots are scanned from 0 upward,
	 * and an empty slot takes the whole remainder. A matching partial stack takes what fits: with
	 * 63 of 64, inserting 2 moves 1 and carries 1 on to later slots. Anything left after the last
	 * slot is dropped.
	 */
	private void insertLarvae(ItemStack larvae) {
		ItemStack remaining = larvae.copy();
		for (int i = 0; i < componentInventory.getContainerSize() && !remaining.isEmpty(); i++) {
			ItemStack stack = componentInventory.getItem(i);
			if (stack.isEmpty()) {
				componentInventory.setItem(i, remaining);
				remaining = ItemStack.EMPTY;
			} else if (ItemStack.isSameItemSameComponents(stack, remaining) && stack.getCount() < stack.getMaxStackSize()) {
				int move = Math.min(remaining.getCount(), stack.getMaxStackSize() - stack.getCount());
				stack.grow(move);
				remaining.shrink(move);
				componentInventory.setChanged();
			}
		}
	}

	private void transmitEnergy() {
		if (energy.getEnergyStored() <= 0) {
			return;
		}
		List<IEnergyStorage> targets = new ArrayList<>();
		// Collects the energy capability of every other component in the same multiblock, queried
		// from the north side.
		for (IMultiblockComponent component : getMultiblockLogic().getController().getComponents()) {
			if (component instanceof BlockEntity be && be != this) {
				IEnergyStorage target = Capabilities.EnergyStorage.BLOCK.getCapability(level, be.getBlockPos(), be.getBlockState(), be, Direction.NORTH);
				if (target != null) {
					targets.add(target);
				}
			}
		}
		if (targets.isEmpty()) {
			return;
		}
		// Splits stored energy evenly, capped at 500 and at least 1. For example, 1000 stored over
		// 3 targets offers 333 each, and 1000 over 1 target offers 500. With 2 stored over 3
		// targets the share rounds to 0 and becomes 1, so the first two targets get 1 each and the
		// loop stops.
		int perTarget = Math.max(1, Math.min(TRANSMISSION_MAX_OUTPUT, energy.getEnergyStored() / targets.size()));
		for (IEnergyStorage target : targets) {
			// Each offer is also limited to what remains, and only the amount actually accepted is
			// drained.
			int accepted = target.receiveEnergy(Math.min(perTarget, energy.getEnergyStored()), false);
			if (accepted > 0) {
				energy.drainEnergy(accepted);
			}
			if (energy.getEnergyStored() <= 0) {
				break;
			}
		}
		// Marks the entity changed after any push attempt, even if no target accepted energy.
		setChanged();
	}

	/**
	 * A board qualifies when at least one of its circuits is a StimulatorCircuit.
	 */
	private boolean isStimulatorBoard(ItemStack stack) {
		ICircuitBoard board = IForestryApi.INSTANCE.getCircuitManager().getCircuitBoard(stack);
		if (board == null) {
			return false;
		}
		for (ICircuit circuit : board.getCircuits()) {
			if (circuit instanceof StimulatorCircuit) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Rebuilt from slot 0 on each call and returned as an unmodifiable list. Non-stimulator
	 * circuits on the board are left out.
	 */
	private List<StimulatorCircuit> stimulatorCircuits() {
		if (partType() != AlvearyPartType.STIMULATOR || componentInventory.getContainerSize() == 0) {
			return List.of();
		}
		ICircuitBoard board = IForestryApi.INSTANCE.getCircuitManager().getCircuitBoard(componentInventory.getItem(0));
		if (board == null) {
			return List.of();
		}
		List<StimulatorCircuit> circuits = new ArrayList<>();
		for (ICircuit circuit : board.getCircuits()) {
			if (circuit instanceof StimulatorCircuit stimulator) {
				circuits.add(stimulator);
			}
		}
		return List.copyOf(circuits);
	}

	@Nullable
	private IBeeModifier frameModifier() {
		if (partType() != AlvearyPartType.FRAME || componentInventory.getContainerSize() == 0) {
			return null;
		}
		ItemStack frame = componentInventory.getItem(0);
		return frame.getItem() instanceof IHiveFrame hiveFrame ? hiveFrame.getBeeModifier(frame) : null;
	}

	/**
	 * Does nothing without a frame or when the queen is not a bee. Wear is five times the
	 * requested amount, so a wear of 2 applies 10, and the stack returned by frameUsed replaces
	 * slot 0.
	 */
	private void wearFrame(int amount) {
		ItemStack frame = componentInventory.getItem(0);
		if (!(frame.getItem() instanceof IHiveFrame hiveFrame)) {
			return;
		}
		IIndividual individual = ItemGE.getIndividual(getBeeInventory().getQueen());
		if (individual instanceof IBee bee) {
			componentInventory.setItem(0, hiveFrame.frameUsed(this, frame, bee, amount * 5));
			setChanged();
		}
	}

	/**
	 * Applies the frame modifier first, then each powered circuit in board order, each step
	 * receiving the previous result.
	 */
	private float applyFrameAndStimulator(IGenome genome, float base, FloatModifier modifier) {
		float result = base;
		IBeeModifier frameModifier = frameModifier();
		if (frameModifier != null) {
			result = modifier.apply(frameModifier, result);
		}
		if (partType() == AlvearyPartType.STIMULATOR && isStimulatorPowered()) {
			for (StimulatorCircuit circuit : stimulatorCircuits()) {
				result = modifier.apply(circuit.program(), result);
			}
		}
		return result;
	}

	/**
	 * Territory counterpart of the float chain, with the same order and the same power condition.
	 */
	private Vec3i applyFrameAndStimulator(IGenome genome, Vec3i base, TerritoryModifier modifier) {
		Vec3i result = base;
		IBeeModifier frameModifier = frameModifier();
		if (frameModifier != null) {
			result = modifier.apply(frameModifier, result);
		}
		if (partType() == AlvearyPartType.STIMULATOR && isStimulatorPowered()) {
			for (StimulatorCircuit circuit : stimulatorCircuits()) {
				result = modifier.apply(circuit.program(), result);
			}
		}
		return result;
	}

	/**
	 * Logical OR across the base modifier, the frame and the powered circuits, stopping at the
	 * first true.
	 */
	private boolean booleanModifier(BooleanModifier getter) {
		if (getter.apply(partType().baseModifier())) {
			return true;
		}
		IBeeModifier frameModifier = frameModifier();
		if (frameModifier != null && getter.apply(frameModifier)) {
			return true;
		}
		if (partType() == AlvearyPartType.STIMULATOR && isStimulatorPowered()) {
			for (StimulatorCircuit circuit : stimulatorCircuits()) {
				if (getter.apply(circuit.program())) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		componentInventory.read(tag, registries);
		energy.read(tag, registries);
		owner = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
		ownerName = tag.contains("OwnerName") ? tag.getString("OwnerName") : null;
	}

	@Override
	public void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);
		componentInventory.write(tag, registries);
		energy.write(tag, registries);
		if (owner != null) {
			tag.putUUID("Owner", owner);
		}
		if (ownerName != null && !ownerName.isBlank()) {
			tag.putString("OwnerName", ownerName);
		}
	}

	/**
	 * These small interfaces let one frame-and-circuit chain serve each modifier method, with the
	 * lambda choosing which method to call.
	 */
	@FunctionalInterface
	private interface FloatModifier {
		float apply(IBeeModifier modifier, float current);
	}

	@FunctionalInterface
	private interface TerritoryModifier {
		Vec3i apply(IBeeModifier modifier, Vec3i current);
	}

	@FunctionalInterface
	private interface BooleanModifier {
		boolean apply(IBeeModifier modifier);
	}
}
