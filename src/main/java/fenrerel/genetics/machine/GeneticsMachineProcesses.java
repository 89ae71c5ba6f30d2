/*
 * Registers the process handlers for nine genetics laboratory machines with the shared machine
 * framework, each keyed by an id string under the "binniegenetics" namespace. Every handler
 * forwards the framework's callbacks (planning, slot checks, inventory upkeep, diagnosis, progress
 * gating, per-tick draining and completion) into switch statements on that id. Planners build a
 * MachineProcessPlan from slot contents without checking fluids or laboratory charge. canProgress
 * and the onProgress drains then take those costs a little per tick, so a finished run has
 * consumed the full cost. The incubator and acclimatiser get no timed plan and run through the
 * indefinite-process hooks. Slot 0 holds the input or target, 1 the catalyst, 2 the reagent and 3
 * the output; extra reserve and storage slots come from GeneticsMachineInventoryLayout.
 */
package fenrerel.genetics.machine;

import fenrerel.botany.registry.BotanyItemTags;
import fenrerel.core.machine.MachineBlockEntity;
import fenrerel.core.machine.MachineProcessError;
import fenrerel.core.machine.MachineProcessHandler;
import fenrerel.core.machine.MachineProcessPlan;
import fenrerel.core.machine.MachineProcessRegistry;
import fenrerel.core.registry.FenrerelDataComponents;
import fenrerel.genetics.api.GeneticOperations;
import fenrerel.genetics.api.GeneticOrganismAdapter;
import fenrerel.genetics.api.GeneticOrganismAdapters;
import fenrerel.genetics.data.AlleleValue;
import fenrerel.genetics.data.GeneticAlleleData;
import fenrerel.genetics.data.GeneticKnowledgeEntry;
import fenrerel.genetics.data.GeneticSequenceData;
import fenrerel.genetics.data.GeneticSerumData;
import fenrerel.genetics.data.LaboratoryChargeData;
import fenrerel.genetics.item.GeneticMaterialItem;
import fenrerel.genetics.registry.GeneticsContent;
import fenrerel.genetics.registry.GeneticsFluids;
import fenrerel.genetics.tracking.GeneticKnowledgeSavedData;

import forestry.api.apiculture.genetics.BeeLifeStage;
import forestry.api.core.ToleranceType;
import forestry.api.core.genetics.IIndividual;
import forestry.api.core.genetics.alleles.IChromosome;
import forestry.api.core.genetics.capability.IIndividualHandlerItem;
import forestry.core.engine.genetics.ItemGE;
import forestry.core.platform.fluids.ForestryFluids;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

public class GeneticsMachineProcesses {
	/**
	 * Each timing pairs a base duration in progress steps with an energy cost per tick. The
	 * splicer's duration is scaled by splicerDuration and the polymeriser's and inoculator's by
	 * gene count. Only INDEFINITE_OPERATION's energyPerTick is read, by the incubator and
	 * acclimatiser ticks.
	 */
	public static final OperationTiming ISOLATOR_OPERATION = new OperationTiming(4800, 40);
	public static final OperationTiming SEQUENCER_OPERATION = new OperationTiming(19200, 20);
	public static final OperationTiming POLYMERISER_OPERATION = new OperationTiming(2400, 40);
	/**
	 * The accelerated polymeriser timing supplies only a shorter duration; the polymeriser's
	 * energy per tick always comes from POLYMERISER_OPERATION.
	 */
	public static final OperationTiming POLYMERISER_ACCELERATED_OPERATION = new OperationTiming(480, 40);
	public static final OperationTiming INOCULATOR_OPERATION = new OperationTiming(12000, 5);
	public static final OperationTiming SPLICER_OPERATION = new OperationTiming(1200, 10000);
	public static final OperationTiming ANALYSER_OPERATION = new OperationTiming(300, 30);
	public static final OperationTiming GENEPOOL_OPERATION = new OperationTiming(400, 20);
	public static final OperationTiming INDEFINITE_OPERATION = new OperationTiming(1, 2);
	private static final FluidStack EMPTY_FLUID = FluidStack.EMPTY;
	/**
	 * Laboratory-charge costs are totals for one whole run, spread over progress by
	 * progressiveAmount. For example, 5,000 enzyme charge over the isolator's 4,800 steps drains 1
	 * or 2 per step.
	 */
	private static final int ISOLATOR_ENZYME_COST = 5_000;
	private static final int SEQUENCER_DYE_COST = 4_000;
	private static final int POLYMERISER_GOLD_COST = 4_000;
	private static final int ANALYSER_DYE_COST = 6_000;
	private static final int GENEPOOL_ENZYME_COST = 2_500;
	/**
	 * Guards register() so repeated calls add nothing twice; the method is synchronized so two
	 * threads cannot both pass the check.
	 */
	private static boolean registered;

	private GeneticsMachineProcesses() {
	}

	public static synchronized void register() {
		if (registered) return;
		registered = true;
		register("isolator", GeneticsMachineProcesses::isolator, GeneticsMachineProcesses::isolatorSlot);
		register("sequencer", GeneticsMachineProcesses::sequencer, GeneticsMachineProcesses::sequencerSlot);
		register("polymeriser", GeneticsMachineProcesses::polymeriser, GeneticsMachineProcesses::polymeriserSlot);
		register("inoculator", GeneticsMachineProcesses::inoculator, GeneticsMachineProcesses::inoculatorSlot);
		register("splicer", GeneticsMachineProcesses::splicer, GeneticsMachineProcesses::splicerSlot);
		register("analyser", GeneticsMachineProcesses::analyser, GeneticsMachineProcesses::analyserSlot);
		register("genepool", GeneticsMachineProcesses::genepool, GeneticsMachineProcesses::genepoolSlot);
		register("incubator", GeneticsMachineProcesses::noTimedPlan, GeneticsMachineProcesses::incubatorSlot);
		register("acclimatiser", GeneticsMachineProcesses::noTimedPlan, GeneticsMachineProcesses::acclimatiserSlot);
	}

	/**
	 * Wraps one planner and one primary-slot validator in an anonymous MachineProcessHandler.
	 * Every other callback receives the id string and dispatches on it, so a new machine needs a
	 * case in each switch that should treat it specially.
	 */
	private static void register(String id, Planner planner, SlotValidator slots) {
		MachineProcessRegistry.register(ResourceLocation.fromNamespaceAndPath("binniegenetics", id), new MachineProcessHandler() {
			@Override
			public Optional<MachineProcessPlan> createPlan(Level level, MachineBlockEntity machine) {
				// An IllegalArgumentException or IllegalStateException thrown while reading the
				// stacks yields no plan instead of propagating out of the machine tick.
				try {
					return planner.create(level, machine);
				} catch (IllegalArgumentException | IllegalStateException ignored) {
					return Optional.empty();
				}
			}

			@Override
			public boolean isItemValid(MachineBlockEntity machine, int slot, ItemStack stack) {
				// A stack is accepted if either the machine's own slot rules allow it or the
				// layout gives the slot a reserve group that accepts it.
				return slots.valid(machine, slot, stack) || GeneticsMachineProcesses.supplementarySlot(id, machine, slot, stack);
			}

			@Override
			public void beforeTick(Level level, MachineBlockEntity machine) {
				// Moves finished items out and pulls the next input in before the framework looks
				// for a plan on this tick.
				GeneticsMachineProcesses.maintainInventory(id, machine);
			}

			@Override
			public int initialProgress(MachineBlockEntity machine, MachineProcessPlan plan) {
				return GeneticsMachineProcesses.initialProgress(id, machine, plan);
			}

			@Override
			public MachineProcessError diagnose(Level level, MachineBlockEntity machine) {
				try {
					return GeneticsMachineProcesses.diagnose(id, level, machine);
				} catch (IllegalArgumentException | IllegalStateException ignored) {
					return MachineProcessError.INVALID_INPUT;
				}
			}

			@Override
			public void beforeCompletion(Level level, MachineBlockEntity machine, MachineProcessPlan plan) {
				GeneticsMachineProcesses.beforeCompletion(id, level, machine);
			}

			@Override
			public void onCompleted(Level level, MachineBlockEntity machine, MachineProcessPlan plan) {
				GeneticsMachineProcesses.recordDiscovery(id, level, machine, plan);
			}

			@Override
			public boolean controlsFluidProgress() {
				return true;
			}

			@Override
			public boolean canProgress(Level level, MachineBlockEntity machine, MachineProcessPlan plan) {
				return GeneticsMachineProcesses.canProgress(id, machine, plan);
			}

			@Override
			public MachineProcessError cannotProgressError(Level level, MachineBlockEntity machine, MachineProcessPlan plan) {
				// Plans form without checking fluids and charge, so a stalled run reports what the
				// diagnosis finds missing rather than the generic invalid recipe.
				MachineProcessError diagnosis = diagnose(level, machine);
				return diagnosis == MachineProcessError.NONE ? MachineProcessError.INVALID_RECIPE : diagnosis;
			}

			@Override
			public void onProgress(Level level, MachineBlockEntity machine, MachineProcessPlan plan, int progress, int maxProgress) {
				// Sequencing progress is written into the item before the drains run. Fluids and
				// charges are both taken as the increment belonging to the step just reached.
				GeneticsMachineProcesses.updateCarriedProgress(id, machine, progress, maxProgress);
				GeneticsMachineProcesses.drainSourceFluids(id, machine, plan, progress, maxProgress);
				GeneticsMachineProcesses.drainSourceCharges(id, machine, plan, progress, maxProgress);
			}

			@Override
			public boolean handlesIndefiniteProcess(MachineBlockEntity machine) {
				// Only these two ids run the indefinite tick; all others rely on timed plans.
				return id.equals("incubator") || id.equals("acclimatiser");
			}

			@Override
			public void tickIndefiniteProcess(Level level, MachineBlockEntity machine) {
				GeneticsMachineProcesses.tickIndefinite(id, level, machine);
			}
		});
	}

	/**
	 * Used by the incubator and acclimatiser, which never form a timed plan and work only through
	 * tickIndefinite.
	 */
	private static Optional<MachineProcessPlan> noTimedPlan(Level level, MachineBlockEntity machine) {
		return Optional.empty();
	}

	/**
	 * Only the sequencer resumes partway: the item's stored percentage is converted back into
	 * steps. With a duration of 19,200 and 25 percent sequenced, the run starts at 4,800. Every
	 * other machine starts at 0.
	 */
	private static int initialProgress(String machineId, MachineBlockEntity machine, MachineProcessPlan plan) {
		if (!machineId.equals("sequencer")) return 0;
		GeneticSequenceData sequence = stack(machine, 0).get(FenrerelDataComponents.GENETIC_SEQUENCE);
		return sequence == null ? 0 : progressiveAmount(plan.duration(), sequence.sequenced(), 100);
	}

	/**
	 * Mirrors sequencer progress into the item as a percentage, so an item taken out midway keeps
	 * its progress for initialProgress later. For example, step 9,600 of 19,200 gives 50.
	 */
	private static void updateCarriedProgress(String machineId, MachineBlockEntity machine, int progress, int maxProgress) {
		if (!machineId.equals("sequencer")) return;
		ItemStack input = stack(machine, 0);
		GeneticSequenceData sequence = input.get(FenrerelDataComponents.GENETIC_SEQUENCE);
		if (sequence == null) return;
		int percentage = progressiveAmount(100, progress, maxProgress);
		GeneticSequenceData updatedSequence = sequence.withSequenced(percentage);
		// When withSequenced returns the same instance, nothing is written, which avoids resetting
		// slot 0 on every tick.
		if (updatedSequence == sequence) return;
		ItemStack updated = input.copy();
		updated.set(FenrerelDataComponents.GENETIC_SEQUENCE, updatedSequence);
		machine.inventory().setStackInSlot(0, updated);
	}

	/**
	 * Before the sequencer finishes, the item is forced to 100 percent, because 1 of 1 gives the
	 * full amount. On the server the owner then learns the gene of the sequenced allele.
	 */
	private static void beforeCompletion(String machineId, Level level, MachineBlockEntity machine) {
		if (!machineId.equals("sequencer")) return;
		updateCarriedProgress(machineId, machine, 1, 1);
		if (!(level instanceof ServerLevel serverLevel)) return;
		GeneticSequenceData sequence = stack(machine, 0).get(FenrerelDataComponents.GENETIC_SEQUENCE);
		if (sequence == null) return;
		machine.owner().ifPresent(owner -> GeneticKnowledgeSavedData.get(serverLevel)
			.discoverGene(owner, GeneticKnowledgeEntry.fromAllele(sequence.allele())));
	}

	/**
	 * Each diagnosis returns the first unmet requirement in a fixed order, so the check order
	 * decides which error the player sees.
	 */
	private static MachineProcessError diagnose(String machineId, Level level, MachineBlockEntity machine) {
		return switch (machineId) {
			case "isolator" -> diagnoseIsolator(machine);
			case "sequencer" -> diagnoseSequencer(machine);
			case "polymeriser" -> diagnosePolymeriser(machine);
			case "inoculator" -> diagnoseSerumApplication(machine, false, true);
			case "splicer" -> diagnoseSerumApplication(machine, true, false);
			case "analyser" -> diagnoseAnalyser(machine);
			case "genepool" -> diagnoseGenepool(machine);
			case "incubator" -> diagnoseIncubator(machine);
			case "acclimatiser" -> diagnoseAcclimatiser(machine);
			default -> MachineProcessError.NONE;
		};
	}

	/**
	 * Needs an organism, an empty sequencer vial, at least 10 units of ethanol in the primary
	 * tank, and an enzyme with some charge left.
	 */
	private static MachineProcessError diagnoseIsolator(MachineBlockEntity machine) {
		if (!isIndividual(stack(machine, 0))) return MachineProcessError.NO_INDIVIDUAL;
		if (!stack(machine, 1).is(GeneticsContent.EMPTY_SEQUENCER.get())) return MachineProcessError.NO_EMPTY_SEQUENCER;
		if (!hasFluid(machine, ethanol(10), false)) return MachineProcessError.INSUFFICIENT_ETHANOL;
		ItemStack enzyme = stack(machine, 2);
		return enzyme.is(GeneticsContent.ENZYME.get()) && hasCharge(enzyme)
			? MachineProcessError.NONE
			: MachineProcessError.NO_ENZYME;
	}

	/**
	 * A sequence counts only while it is below 100 percent. Slot 3 must accept the empty sequencer
	 * that the plan lists as its output.
	 */
	private static MachineProcessError diagnoseSequencer(MachineBlockEntity machine) {
		GeneticSequenceData sequence = stack(machine, 0).get(FenrerelDataComponents.GENETIC_SEQUENCE);
		if (sequence == null || sequence.sequenced() >= 100) return MachineProcessError.NO_SEQUENCE;
		if (machine.owner().isEmpty()) return MachineProcessError.NO_OWNER;
		ItemStack dye = stack(machine, 2);
		if (!dye.is(GeneticsContent.FLUORESCENT_DYE.get()) || !hasCharge(dye)) return MachineProcessError.NO_DYE;
		if (!machine.canAcceptProcessOutput(3, new ItemStack(GeneticsContent.EMPTY_SEQUENCER.get())))
			return MachineProcessError.OUTPUT_BLOCKED;
		return MachineProcessError.NONE;
	}

	/**
	 * Here the tanks only need some fluid of the right kind. Whether each step's share can
	 * actually be drained is tested later by canProgress.
	 */
	private static MachineProcessError diagnosePolymeriser(MachineBlockEntity machine) {
		ItemStack serumStack = stack(machine, 0);
		GeneticSerumData serum = serumStack.get(FenrerelDataComponents.GENETIC_SERUM);
		if (!isMaterial(serumStack, GeneticMaterialItem.Kind.SERUM)
			&& !isMaterial(serumStack, GeneticMaterialItem.Kind.SERUM_ARRAY))
			return MachineProcessError.NO_SERUM;
		if (serum == null) return MachineProcessError.NO_GENE;
		// Sixteen charges is the serum cap, shared with the planner, the slot rules and the
		// recycling of polymeriser output.
		if (serum.charges() >= 16) return MachineProcessError.ITEM_FILLED;
		if (!machine.tank().getFluid().is(GeneticsFluids.POLYMERISING_BACTERIA.fluid())
			|| machine.tank().getFluidAmount() <= 0)
			return MachineProcessError.INSUFFICIENT_BACTERIA;
		if (!machine.secondaryTank().getFluid().is(GeneticsFluids.RAW_DNA.fluid())
			|| machine.secondaryTank().getFluidAmount() <= 0)
			return MachineProcessError.INSUFFICIENT_DNA;
		ItemStack gold = stack(machine, 1);
		// Gold is optional; an empty slot is fine, but anything other than a gold nugget blocks
		// the run.
		if (!gold.isEmpty() && !gold.is(Items.GOLD_NUGGET)) return MachineProcessError.INVALID_INPUT;
		return MachineProcessError.NONE;
	}

	/**
	 * The inoculator accepts a serum or a serum array and needs vector bacteria; the splicer needs
	 * an array and no fluid. The serum's first allele decides which species type it fits.
	 */
	private static MachineProcessError diagnoseSerumApplication(MachineBlockEntity machine, boolean requireArray, boolean requireVector) {
		ItemStack input = stack(machine, 0);
		if (!isIndividual(input)) return MachineProcessError.NO_INDIVIDUAL;
		var adapter = GeneticOrganismAdapters.forStack(input);
		if (!adapter.isDnaManipulable(input)) return MachineProcessError.INVALID_INPUT;
		ItemStack catalyst = stack(machine, 1);
		if (catalyst.isEmpty()) return MachineProcessError.NO_SERUM;
		if (!(catalyst.getItem() instanceof GeneticMaterialItem materialItem))
			return MachineProcessError.INVALID_SERUM;
		GeneticMaterialItem.Kind kind = materialItem.kind(catalyst);
		if (requireArray ? kind != GeneticMaterialItem.Kind.SERUM_ARRAY
			: kind != GeneticMaterialItem.Kind.SERUM && kind != GeneticMaterialItem.Kind.SERUM_ARRAY)
			return MachineProcessError.INVALID_SERUM;
		GeneticSerumData serum = catalyst.get(FenrerelDataComponents.GENETIC_SERUM);
		if (serum == null || serum.alleles().isEmpty()) return MachineProcessError.INVALID_SERUM;
		if (!serum.alleles().getFirst().speciesType().equals(adapter.id()))
			return MachineProcessError.INVALID_SERUM_MISMATCH;
		if (serum.charges() <= 0) return MachineProcessError.EMPTY_SERUM;
		// A serum whose every allele already matches both the active and the inactive copy would
		// change nothing.
		if (genesToApply(input, serum) == 0) return MachineProcessError.DEFUNCT_SERUM;
		if (requireVector && (!machine.tank().getFluid().is(GeneticsFluids.VECTOR_BACTERIA.fluid()) || machine.tank().getFluidAmount() <= 0))
			return MachineProcessError.INSUFFICIENT_VECTOR;
		return MachineProcessError.NONE;
	}

	/**
	 * Accepts either an organism or any item carrying sequence data. Both kinds are refused once
	 * analysed, and an owner is needed so results can be recorded.
	 */
	private static MachineProcessError diagnoseAnalyser(MachineBlockEntity machine) {
		ItemStack input = stack(machine, 0);
		GeneticSequenceData sequence = input.get(FenrerelDataComponents.GENETIC_SEQUENCE);
		boolean individual = isIndividual(input);
		if (!individual && sequence == null) return MachineProcessError.INVALID_INPUT;
		if ((sequence != null && sequence.analyzed())
			|| (individual && GeneticOrganismAdapters.forStack(input).read(input).isAnalyzed()))
			return MachineProcessError.ALREADY_ANALYZED;
		if (machine.owner().isEmpty()) return MachineProcessError.NO_OWNER;
		ItemStack dye = stack(machine, 2);
		return dye.is(GeneticsContent.DNA_DYE.get()) && hasCharge(dye)
			? MachineProcessError.NONE
			: MachineProcessError.NO_DYE;
	}

	/**
	 * The ethanol needed is 1.2 times the DNA yield, rounded up: 12 for a yield of 10, 36 for 30
	 * and 60 for 50.
	 */
	private static MachineProcessError diagnoseGenepool(MachineBlockEntity machine) {
		ItemStack input = stack(machine, 0);
		if (!isIndividual(input)) return MachineProcessError.NO_INDIVIDUAL;
		if (!hasFluid(machine, ethanol((int) Math.ceil(dnaAmount(input) * 1.2D)), false))
			return MachineProcessError.INSUFFICIENT_ETHANOL;
		ItemStack enzyme = stack(machine, 2);
		if (!enzyme.is(GeneticsContent.ENZYME.get()) || !hasCharge(enzyme)) return MachineProcessError.NO_ENZYME;
		// The output tank must be able to take the whole raw DNA yield before the run starts.
		if (!machine.canAcceptProcessFluid(GeneticsFluids.RAW_DNA.stack(dnaAmount(input))))
			return MachineProcessError.OUTPUT_TANK_FULL;
		return MachineProcessError.NONE;
	}

	/**
	 * The recipe is chosen from the reagent in slot 2 together with the fluid in the primary tank.
	 */
	private static MachineProcessError diagnoseIncubator(MachineBlockEntity machine) {
		IncubatorPlan recipe = incubatorRecipe(stack(machine, 2), machine.tank().getFluid());
		if (recipe == null) return MachineProcessError.INVALID_INPUT;
		if (!hasFluid(machine, recipe.fluidInput(), false)) return MachineProcessError.INSUFFICIENT_LIQUID;
		if (!machine.canAcceptProcessFluid(recipe.fluidOutput())) return MachineProcessError.OUTPUT_TANK_FULL;
		if (!machine.canAcceptProcessOutput(3, recipe.itemOutput())) return MachineProcessError.OUTPUT_BLOCKED;
		return MachineProcessError.NONE;
	}

	private static MachineProcessError diagnoseAcclimatiser(MachineBlockEntity machine) {
		ItemStack target = stack(machine, 0);
		if (!isIndividual(target)) return MachineProcessError.NO_INDIVIDUAL;
		// Any non-empty reagent slot counts here; whether it can change the target is decided by
		// acclimatiserCandidates.
		boolean hasReagent = Arrays.stream(acclimatiserReagentSlots(machine)).mapToObj(slot -> stack(machine, slot))
			.anyMatch(candidate -> !candidate.isEmpty());
		if (!hasReagent) return MachineProcessError.INVALID_INPUT;
		return acclimatiserCandidates(target, machine).isEmpty()
			? MachineProcessError.CANNOT_ACCLIMATISE
			: MachineProcessError.NONE;
	}

	/**
	 * Consumes the empty vial. Enzyme charge is drained per step, and the organism is consumed
	 * only on a 1-in-20 hash outcome.
	 */
	private static Optional<MachineProcessPlan> isolator(Level level, MachineBlockEntity machine) {
		ItemStack input = stack(machine, 0);
		ItemStack vial = stack(machine, 1);
		ItemStack enzyme = stack(machine, 2);
		if (!isIndividual(input) || !vial.is(GeneticsContent.EMPTY_SEQUENCER.get())
			|| !isTool(enzyme, GeneticsContent.ENZYME.get()))
			return Optional.empty();

		var adapter = GeneticOrganismAdapters.forStack(input);
		List<IChromosome<?>> chromosomes = adapter.chromosomes();
		// The machine position and process nonce go into the selector, so the choice stays fixed
		// during one run but differs between machines and runs.
		int selector = stableHash(input, vial, enzyme, machine);
		// Example: with 7 chromosomes and selector 23, floorMod gives index 2. floorDiv gives 3,
		// which is odd, so the allele is taken from the inactive copy.
		IChromosome<?> chromosome = chromosomes.get(Math.floorMod(selector, chromosomes.size()));
		// The parity of the hash over the chromosome count picks active or inactive allele, roughly
		// half each, independently of the chromosome picked.
		GeneticAlleleData.Origin origin = Math.floorMod(Math.floorDiv(selector, chromosomes.size()), 2) == 0 ? GeneticAlleleData.Origin.ACTIVE : GeneticAlleleData.Origin.INACTIVE;
		GeneticAlleleData allele = GeneticOperations.sample(input, chromosome.id(), origin);
		ItemStack output = GeneticsContent.GENETIC_MATERIAL.get().sequence(GeneticSequenceData.unsequenced(allele, 100));
		// The inputCount passed below is 1 when bits from the fourth upward, taken mod 20, are
		// zero. That happens on about one selector in 20; otherwise the organism stays in slot 0.
		int targetLoss = Math.floorMod(selector >>> 3, 20) == 0 ? 1 : 0;
		// Counts passed in are 1 vial and 0 enzyme items, since the enzyme is paid through
		// drainCharge and the 10 ethanol is carried as the primary fluid.
		return Optional.of(plan("isolator", input, vial, enzyme, output, ItemStack.EMPTY,
			ISOLATOR_OPERATION.baseDuration(), ISOLATOR_OPERATION.energyPerTick(), targetLoss, 1, 0,
			ItemStack.EMPTY, ItemStack.EMPTY, ethanol(10), EMPTY_FLUID, EMPTY_FLUID));
	}

	/**
	 * The plan consumes one input item and lists an empty sequencer as its output. Fluorescent dye
	 * is paid by drainCharge, not by item count.
	 */
	private static Optional<MachineProcessPlan> sequencer(Level level, MachineBlockEntity machine) {
		ItemStack input = stack(machine, 0);
		ItemStack dye = stack(machine, 2);
		GeneticSequenceData sequence = input.get(FenrerelDataComponents.GENETIC_SEQUENCE);
		if (!isMaterial(input, GeneticMaterialItem.Kind.SEQUENCE) || sequence == null
			|| sequence.sequenced() >= 100 || !isTool(dye, GeneticsContent.FLUORESCENT_DYE.get())
			|| machine.owner().isEmpty())
			return Optional.empty();
		return Optional.of(plan("sequencer", input, ItemStack.EMPTY, dye,
			new ItemStack(GeneticsContent.EMPTY_SEQUENCER.get()), ItemStack.EMPTY,
			SEQUENCER_OPERATION.baseDuration(), SEQUENCER_OPERATION.energyPerTick(), 1, 0, 0,
			ItemStack.EMPTY, ItemStack.EMPTY, EMPTY_FLUID, EMPTY_FLUID, EMPTY_FLUID));
	}

	/**
	 * Produces a copy of the serum with one more charge. For example, a serum at 3 charges yields
	 * one at 4.
	 */
	private static Optional<MachineProcessPlan> polymeriser(Level level, MachineBlockEntity machine) {
		ItemStack input = stack(machine, 0);
		ItemStack gold = stack(machine, 1);
		GeneticSerumData serum = input.get(FenrerelDataComponents.GENETIC_SERUM);
		if ((!isMaterial(input, GeneticMaterialItem.Kind.SERUM)
			&& !isMaterial(input, GeneticMaterialItem.Kind.SERUM_ARRAY)) || serum == null || serum.charges() >= 16)
			return Optional.empty();
		// Matches the diagnosis: an empty gold slot is allowed, but any other item there means no
		// plan.
		if (!gold.isEmpty() && !gold.is(Items.GOLD_NUGGET)) return Optional.empty();
		ItemStack output = input.copyWithCount(1);
		output.set(FenrerelDataComponents.GENETIC_SERUM,
			new GeneticSerumData(serum.alleles(), serum.quality(), serum.charges() + 1));
		int genes = serum.alleles().size();
		boolean accelerated = gold.is(Items.GOLD_NUGGET) && hasCharge(gold);
		// The duration scales with the serum's gene count: 3 genes take 7,200 steps, or 1,440 with
		// a charged gold nugget. The gold's item count is 0 because its charge is drained per
		// step.
		return Optional.of(plan("polymeriser", input, gold, ItemStack.EMPTY, output, ItemStack.EMPTY,
			(accelerated ? POLYMERISER_ACCELERATED_OPERATION.baseDuration() : POLYMERISER_OPERATION.baseDuration()) * genes,
			POLYMERISER_OPERATION.energyPerTick(), 1, 0, 0, ItemStack.EMPTY, ItemStack.EMPTY,
			EMPTY_FLUID, EMPTY_FLUID, EMPTY_FLUID));
	}

	private static Optional<MachineProcessPlan> inoculator(Level level, MachineBlockEntity machine) {
		return serumApplication(machine, "inoculator", false);
	}

	private static Optional<MachineProcessPlan> splicer(Level level, MachineBlockEntity machine) {
		return serumApplication(machine, "splicer", true);
	}

	/**
	 * Shared planner for the inoculator and splicer. The serum stack leaves with one charge fewer
	 * as catalystAfter, and the organism is replaced by GeneticOperations.applySerum's result.
	 */
	private static Optional<MachineProcessPlan> serumApplication(MachineBlockEntity machine, String id, boolean requireArray) {
		ItemStack input = stack(machine, 0);
		ItemStack catalyst = stack(machine, 1);
		if (!isIndividual(input) || !(catalyst.getItem() instanceof GeneticMaterialItem materialItem))
			return Optional.empty();
		GeneticMaterialItem.Kind kind = materialItem.kind(catalyst);
		if (requireArray ? kind != GeneticMaterialItem.Kind.SERUM_ARRAY
			: kind != GeneticMaterialItem.Kind.SERUM && kind != GeneticMaterialItem.Kind.SERUM_ARRAY)
			return Optional.empty();
		GeneticSerumData serum = catalyst.get(FenrerelDataComponents.GENETIC_SERUM);
		if (serum == null || serum.charges() <= 0) return Optional.empty();
		var adapter = GeneticOrganismAdapters.forStack(input);
		// Any allele of the serum is assumed to share the first allele's species type, since only
		// the first is compared with the adapter id.
		if (!adapter.isDnaManipulable(input) || !serum.alleles().getFirst().speciesType().equals(adapter.id()))
			return Optional.empty();
		int genesToUse = genesToApply(input, serum);
		if (genesToUse == 0) return Optional.empty();
		ItemStack output = GeneticOperations.applySerum(input, serum);
		// An organism that applySerum leaves unchanged gives no plan, so no charge is spent for
		// nothing.
		if (ItemStack.isSameItemSameComponents(output, input)) return Optional.empty();
		ItemStack after = catalyst.copyWithCount(1);
		after.set(FenrerelDataComponents.GENETIC_SERUM, serum.useCharge());
		int geneCount = serum.alleles().size();
		// The splicer's time grows only with genes that will change. The inoculator's grows with
		// every allele in the serum, for example 3 alleles take 36,000 steps.
		int duration = id.equals("splicer") ? splicerDuration(genesToUse) : INOCULATOR_OPERATION.baseDuration() * geneCount;
		int energy = id.equals("splicer") ? SPLICER_OPERATION.energyPerTick() : INOCULATOR_OPERATION.energyPerTick();
		return Optional.of(plan(id, input, catalyst, ItemStack.EMPTY, output, ItemStack.EMPTY,
			duration, energy, 1, 0, 0, after, ItemStack.EMPTY, EMPTY_FLUID, EMPTY_FLUID, EMPTY_FLUID));
	}

	/**
	 * A sequence is analysed by setting its flag on a one-item copy; an organism is analysed by
	 * its adapter. Either one already analysed gives no plan.
	 */
	private static Optional<MachineProcessPlan> analyser(Level level, MachineBlockEntity machine) {
		ItemStack input = stack(machine, 0);
		ItemStack dye = stack(machine, 2);
		GeneticSequenceData sequence = input.get(FenrerelDataComponents.GENETIC_SEQUENCE);
		boolean individual = isIndividual(input);
		if ((!individual && sequence == null) || !isTool(dye, GeneticsContent.DNA_DYE.get()) || machine.owner().isEmpty())
			return Optional.empty();
		ItemStack output;
		if (sequence != null) {
			if (sequence.analyzed()) return Optional.empty();
			output = input.copyWithCount(1);
			output.set(FenrerelDataComponents.GENETIC_SEQUENCE, sequence.analyzedCopy());
		} else {
			var adapter = GeneticOrganismAdapters.forStack(input);
			if (adapter.read(input).isAnalyzed()) return Optional.empty();
			output = adapter.analyze(input);
		}
		return Optional.of(plan("analyser", input, ItemStack.EMPTY, dye, output, ItemStack.EMPTY,
			ANALYSER_OPERATION.baseDuration(), ANALYSER_OPERATION.energyPerTick(), 1, 0, 0,
			ItemStack.EMPTY, ItemStack.EMPTY, EMPTY_FLUID, EMPTY_FLUID, EMPTY_FLUID));
	}

	/**
	 * Produces no item, only raw DNA in the output fluid slot of the plan, sized by dnaAmount. The
	 * organism is consumed, and ethanol and enzyme are drained per step.
	 */
	private static Optional<MachineProcessPlan> genepool(Level level, MachineBlockEntity machine) {
		ItemStack input = stack(machine, 0);
		ItemStack enzyme = stack(machine, 2);
		if (!isIndividual(input) || !isTool(enzyme, GeneticsContent.ENZYME.get())) return Optional.empty();
		int dna = dnaAmount(input);
		return Optional.of(plan("genepool", input, ItemStack.EMPTY, enzyme, ItemStack.EMPTY, ItemStack.EMPTY,
			GENEPOOL_OPERATION.baseDuration(), GENEPOOL_OPERATION.energyPerTick(), 1, 0, 0,
			ItemStack.EMPTY, ItemStack.EMPTY, EMPTY_FLUID, EMPTY_FLUID, GeneticsFluids.RAW_DNA.stack(dna)));
	}

	/**
	 * Dispatches the per-tick work of the two indefinite machines; any other id does nothing.
	 */
	private static void tickIndefinite(String id, Level level, MachineBlockEntity machine) {
		if (id.equals("incubator")) {
			tickIncubator(level, machine);
		} else if (id.equals("acclimatiser")) {
			tickAcclimatiser(level, machine);
		}
	}

	/**
	 * Runs as long as a recipe matches, without a fixed duration. Each powered tick has a small
	 * chance to convert one batch, and the process flag is cleared as soon as no recipe matches.
	 */
	private static void tickIncubator(Level level, MachineBlockEntity machine) {
		IncubatorPlan recipe = incubatorRecipe(stack(machine, 2), machine.tank().getFluid());
		if (recipe == null) {
			machine.setIndefiniteProcess(machine.spec().id(), false);
			return;
		}
		// Blocked fluid or output returns before the starting check, so the machine stays marked
		// as running but spends no energy.
		boolean starting = machine.setIndefiniteProcess(machine.spec().id(), true);
		if (!hasFluid(machine, recipe.fluidInput(), false) || !machine.canAcceptProcessFluid(recipe.fluidOutput())
			|| !machine.canAcceptProcessOutput(3, recipe.itemOutput())) return;
		// On the tick where setIndefiniteProcess returns true, nothing is consumed or produced;
		// work begins on the following tick.
		if (starting) return;
		if (!machine.consumeProcessEnergy(INDEFINITE_OPERATION.energyPerTick())) {
			machine.setProcessError(MachineProcessError.NO_POWER);
			return;
		}
		machine.setProcessError(MachineProcessError.NONE);
		// A batch needs a 1-in-20 roll and then the recipe's tickChance. With tickChance 0.2, that
		// is 1 percent per powered tick.
		if (level.random.nextInt(20) != 0 || level.random.nextFloat() >= recipe.tickChance()) return;
		if (!recipe.fluidInput().isEmpty()) machine.tank().drain(recipe.fluidInput(), IFluidHandler.FluidAction.EXECUTE);
		if (!recipe.fluidOutput().isEmpty()) machine.outputTank().fill(recipe.fluidOutput(), IFluidHandler.FluidAction.EXECUTE);
		machine.insertProcessOutput(3, recipe.itemOutput());
		// lossChance 1 always uses up one reagent, as with larvae turned into drones; 0.2 uses one
		// about every fifth batch.
		if (level.random.nextFloat() < recipe.lossChance()) machine.inventory().extractItem(2, 1, false);
	}

	/**
	 * Slowly shifts one tolerance of the organism in slot 0 by one reagent at a time. One reagent
	 * matching the chosen candidate is used up only when the organism actually changed.
	 */
	private static void tickAcclimatiser(Level level, MachineBlockEntity machine) {
		ItemStack target = stack(machine, 0);
		List<AcclimatiserCandidate> candidates = acclimatiserCandidates(target, machine);
		// Candidates are collected before this check, but an empty list is harmless because the
		// method returns first when there is no organism.
		if (!isIndividual(target) || Arrays.stream(acclimatiserReagentSlots(machine))
			.mapToObj(slot -> stack(machine, slot)).allMatch(ItemStack::isEmpty)) {
			machine.setIndefiniteProcess(machine.spec().id(), false);
			return;
		}
		boolean starting = machine.setIndefiniteProcess(machine.spec().id(), true);
		// With reagents present but none able to change the target, the flag stays on and no
		// energy is spent. maintainInventory then moves the finished target out.
		if (candidates.isEmpty()) return;
		if (starting) return;
		if (!machine.consumeProcessEnergy(INDEFINITE_OPERATION.energyPerTick())) {
			machine.setProcessError(MachineProcessError.NO_POWER);
			return;
		}
		machine.setProcessError(MachineProcessError.NONE);
		// Each powered tick has a 1-in-100 chance to apply one change. Two slots holding equal
		// reagents each add a candidate, which weights the random pick.
		if (level.random.nextInt(100) != 0) return;
		AcclimatiserCandidate selected = candidates.get(level.random.nextInt(candidates.size()));
		ItemStack changed = acclimatise(target, selected.adjustment());
		if (ItemStack.isSameItemSameComponents(target, changed)) return;
		machine.inventory().setStackInSlot(0, changed);
		// Slots are searched in acclimatiserReagentSlots order, and only the first stack equal in
		// item and components to the chosen reagent loses an item.
		for (int slot : acclimatiserReagentSlots(machine)) {
			ItemStack candidate = stack(machine, slot);
			if (ItemStack.isSameItemSameComponents(candidate, selected.stack())) {
				machine.inventory().extractItem(slot, 1, false);
				return;
			}
		}
	}

	/**
	 * Lists every reagent slot whose adjustment would really change the target's active tolerance.
	 * Reagents with no matching chromosome, or with a tolerance already at its limit, are skipped.
	 */
	private static List<AcclimatiserCandidate> acclimatiserCandidates(ItemStack target, MachineBlockEntity machine) {
		if (!isIndividual(target)) return List.of();
		var adapter = GeneticOrganismAdapters.forStack(target);
		var candidates = new ArrayList<AcclimatiserCandidate>();
		for (int slot : acclimatiserReagentSlots(machine)) {
			ItemStack reagent = stack(machine, slot);
			Adjustment adjustment = adjustment(adapter, reagent);
			if (adjustment == null) continue;
			if (!ItemStack.isSameItemSameComponents(target, acclimatise(target, adjustment)))
				candidates.add(new AcclimatiserCandidate(reagent, adjustment));
		}
		return candidates;
	}

	/**
	 * Only the active allele of the adjusted chromosome is read and replaced, keeping its
	 * dominance. A value that is not a ToleranceType, or a tolerance that does not move, returns
	 * the input unchanged.
	 */
	private static ItemStack acclimatise(ItemStack input, Adjustment adjustment) {
		var adapter = GeneticOrganismAdapters.forStack(input);
		GeneticAlleleData old = GeneticOperations.sample(input, adjustment.chromosome().id(), GeneticAlleleData.Origin.ACTIVE);
		if (!(old.value().javaValue() instanceof ToleranceType tolerance))
			return input;
		ToleranceType changed = adjust(tolerance, adjustment.upDelta(), adjustment.downDelta());
		if (changed == tolerance) return input;
		GeneticAlleleData replacement = new GeneticAlleleData(adapter.id(), adjustment.chromosome().id(),
			new AlleleValue.ToleranceValue(changed), old.dominant(), GeneticAlleleData.Origin.ACTIVE);
		return GeneticOperations.replaceAllele(input, replacement, true, true);
	}

	/**
	 * Recipes are tested in order and the first match wins, with larvae tested first.
	 * IncubatorPlan takes the fluid produced before the fluid consumed, so the larvae recipe
	 * consumes 50 growth medium and yields a drone.
	 */
	private static IncubatorPlan incubatorRecipe(ItemStack reagent, FluidStack input) {
		if (reagent.isEmpty()) return null;
		if (ItemGE.getLifeStage(reagent) == BeeLifeStage.LARVAE && input.is(GeneticsFluids.GROWTH_MEDIUM.fluid())) {
			IIndividual larvae = ItemGE.getIndividual(reagent);
			if (larvae != null)
				return new IncubatorPlan(EMPTY_FLUID, GeneticsFluids.GROWTH_MEDIUM.stack(50), 1F, .05F,
					larvae.createStack(BeeLifeStage.DRONE));
		}
		if (reagent.is(GeneticsContent.GROWTH_MEDIUM.get()) && input.is(Fluids.WATER))
			return new IncubatorPlan(GeneticsFluids.GROWTH_MEDIUM.stack(25), new FluidStack(Fluids.WATER, 25), .2F, 1F);
		if (reagent.is(Items.WHEAT) && input.is(GeneticsFluids.GROWTH_MEDIUM.fluid()))
			return new IncubatorPlan(GeneticsFluids.BACTERIA.stack(5), GeneticsFluids.GROWTH_MEDIUM.stack(25), .2F, 1F);
		if (reagent.is(GeneticsContent.GROWTH_MEDIUM.get()) && input.is(GeneticsFluids.BACTERIA.fluid()))
			return new IncubatorPlan(GeneticsFluids.BACTERIA.stack(5), EMPTY_FLUID, .05F, 1F);
		if (reagent.is(Items.SUGAR) && input.is(GeneticsFluids.BACTERIA.fluid()))
			return new IncubatorPlan(EMPTY_FLUID, GeneticsFluids.BACTERIA.stack(2), .5F, .2F,
				new ItemStack(GeneticsContent.ENZYME.get()));
		if (reagent.is(GeneticsContent.GROWTH_MEDIUM.get()) && input.is(GeneticsFluids.POLYMERISING_BACTERIA.fluid()))
			return new IncubatorPlan(GeneticsFluids.POLYMERISING_BACTERIA.stack(5), EMPTY_FLUID, .05F, 1F);
		if (reagent.is(GeneticsContent.GROWTH_MEDIUM.get()) && input.is(GeneticsFluids.VECTOR_BACTERIA.fluid()))
			return new IncubatorPlan(GeneticsFluids.VECTOR_BACTERIA.stack(5), EMPTY_FLUID, .05F, 1F);
		if (reagent.is(Items.WHITE_DYE) && input.is(GeneticsFluids.BACTERIA.fluid()))
			return new IncubatorPlan(GeneticsFluids.POLYMERISING_BACTERIA.stack(10), GeneticsFluids.BACTERIA.stack(10), .1F, 1F);
		if (reagent.is(Items.BLAZE_POWDER) && input.is(GeneticsFluids.BACTERIA.fluid()))
			return new IncubatorPlan(GeneticsFluids.VECTOR_BACTERIA.stack(10), GeneticsFluids.BACTERIA.stack(10), .05F, 1F);
		return null;
	}

	/**
	 * Acid fertiliser widens pH tolerance downward and alkaline upward. Heat items widen
	 * temperature upward and cold items downward. A water bucket widens humidity upward and sand
	 * downward. Each reagent changes one side by 1.
	 */
	private static Adjustment adjustment(GeneticOrganismAdapter adapter, ItemStack reagent) {
		List<IChromosome<?>> chromosomes = adapter.chromosomes();
		if (reagent.is(BotanyItemTags.ACID_FERTILISERS))
			return findAdjustment(chromosomes, "ph_tolerance", 0, 1);
		if (reagent.is(BotanyItemTags.ALKALINE_FERTILISERS))
			return findAdjustment(chromosomes, "ph_tolerance", 1, 0);
		if (reagent.is(Items.BLAZE_POWDER) || reagent.is(Items.BLAZE_ROD) || reagent.is(Items.LAVA_BUCKET))
			return findAdjustment(chromosomes, "temperature_tolerance", 1, 0);
		if (reagent.is(Items.SNOWBALL) || reagent.is(Items.ICE))
			return findAdjustment(chromosomes, "temperature_tolerance", 0, 1);
		if (reagent.is(Items.WATER_BUCKET))
			return findAdjustment(chromosomes, "humidity_tolerance", 1, 0);
		if (reagent.is(Items.SAND))
			return findAdjustment(chromosomes, "humidity_tolerance", 0, 1);
		return null;
	}

	/**
	 * The first chromosome whose id path is exactly the name, or ends in a slash and the name, is
	 * used. When none matches, the result is null and the reagent does nothing for this organism.
	 */
	private static Adjustment findAdjustment(List<IChromosome<?>> chromosomes, String path, int up, int down) {
		for (IChromosome<?> chromosome : chromosomes)
			if (chromosome.id().getPath().equals(path) || chromosome.id().getPath().endsWith("/" + path))
				return new Adjustment(chromosome, up, down);
		return null;
	}

	/**
	 * Each side is capped at 5 before the lookup. When no constant has exactly the new pair, for
	 * example up 2 and down 1, a constant with both sides at the larger value, here 2, is used if
	 * one exists. Failing both, the old value is returned, so acclimatise reports no change.
	 */
	private static ToleranceType adjust(ToleranceType old, int upDelta, int downDelta) {
		int up = Math.min(5, old.up + upDelta);
		int down = Math.min(5, old.down + downDelta);
		for (ToleranceType type : ToleranceType.values())
			if (type.up == up && type.down == down) return type;
		if (up > 0 && down > 0) {
			int both = Math.max(up, down);
			for (ToleranceType type : ToleranceType.values())
				if (type.up == both && type.down == both) return type;
		}
		return old;
	}

	/**
	 * Every organism other than a bee yields 10. Bees yield 10 as drones, 50 when the stage name
	 * mentions queen or mated, and 30 for any other stage.
	 */
	private static int dnaAmount(ItemStack input) {
		var adapter = GeneticOrganismAdapters.forStack(input);
		if (!adapter.id().getPath().equals("bee")) return 10;
		var stage = adapter.lifeStage(input);
		String id = stage.getSerializedName();
		return id.contains("drone") ? 10 : id.contains("queen") || id.contains("mated") ? 50 : 30;
	}

	/**
	 * A serum allele counts when either the active or the inactive copy on its chromosome differs
	 * from it. Zero means the serum is defunct for this organism.
	 */
	private static int genesToApply(ItemStack input, GeneticSerumData serum) {
		int changed = 0;
		for (GeneticAlleleData allele : serum.alleles()) {
			GeneticAlleleData active = GeneticOperations.sample(input, allele.chromosome(), GeneticAlleleData.Origin.ACTIVE);
			GeneticAlleleData inactive = GeneticOperations.sample(input, allele.chromosome(), GeneticAlleleData.Origin.INACTIVE);
			if (!active.value().equals(allele.value()) || !inactive.value().equals(allele.value())) changed++;
		}
		return changed;
	}

	private static int splicerDuration(int genesToUse) {
		// Each gene beyond the first adds half of the base duration.
		double scale = 1 + (Math.max(1, genesToUse) - 1) * 0.5D;
		// Example: 4 changing genes give a scale of 2.5, so 3,000 steps. Zero is treated like one
		// gene, giving 1,200 steps.
		return (int) (SPLICER_OPERATION.baseDuration() * scale);
	}

	/**
	 * Never below 1, so a missing serum or an empty allele list still costs one gene's worth of
	 * fluid.
	 */
	private static int polymeriserGeneCount(MachineBlockEntity machine) {
		GeneticSerumData serum = stack(machine, 0).get(FenrerelDataComponents.GENETIC_SERUM);
		return serum == null ? 1 : Math.max(1, serum.alleles().size());
	}

	private static int polymeriserDna(MachineBlockEntity machine) {
		// The polymeriser consumes 50 raw DNA per gene.
		return 50 * polymeriserGeneCount(machine);
	}

	private static int polymeriserBacteria(MachineBlockEntity machine) {
		// The polymeriser consumes 10 polymerising bacteria per gene.
		return 10 * polymeriserGeneCount(machine);
	}

	/**
	 * Checks that the share due for the next step can be paid. The splicer and the indefinite
	 * machines have no running cost here and always pass.
	 */
	private static boolean canProgress(String machineId, MachineBlockEntity machine, MachineProcessPlan plan) {
		return switch (machineId) {
			// The isolator needs 10 ethanol present on every step, and its enzyme charge is tested
			// step by step.
			case "isolator" -> hasFluid(machine, ethanol(10), false)
				&& canDrainCharge(machine, 2, ISOLATOR_ENZYME_COST, machine.progress(), plan.duration());
			case "sequencer" -> canDrainCharge(machine, 2, SEQUENCER_DYE_COST, machine.progress(), plan.duration());
			case "polymeriser" -> canDrainProgressively(machine.tank(), GeneticsFluids.POLYMERISING_BACTERIA.stack(1),
				polymeriserBacteria(machine), machine.progress(), plan.duration())
				&& canDrainProgressively(machine.secondaryTank(), GeneticsFluids.RAW_DNA.stack(1),
				polymeriserDna(machine), machine.progress(), plan.duration());
			// The inoculator spends 15 vector bacteria per run, however many genes the serum has.
			case "inoculator" -> canDrainProgressively(machine.tank(), GeneticsFluids.VECTOR_BACTERIA.stack(1), 15,
				machine.progress(), plan.duration());
			case "analyser" -> canDrainCharge(machine, 2, ANALYSER_DYE_COST, machine.progress(), plan.duration());
			case "genepool" -> canDrainProgressively(machine.tank(), ethanol(1),
				(int) Math.ceil(dnaAmount(stack(machine, 0)) * 1.2D), machine.progress(), plan.duration())
				&& canDrainCharge(machine, 2, GENEPOOL_ENZYME_COST, machine.progress(), plan.duration());
			default -> true;
		};
	}

	/**
	 * Drains the fluid share of the step just reached. Because each share is a difference of
	 * progressiveAmount values, the shares over steps 1 to max add up to exactly the total.
	 */
	private static void drainSourceFluids(String machineId, MachineBlockEntity machine, MachineProcessPlan plan, int progress, int maxProgress) {
		switch (machineId) {
			case "polymeriser" -> {
				drainProgressively(machine.tank(), GeneticsFluids.POLYMERISING_BACTERIA.stack(1),
					polymeriserBacteria(machine), progress, maxProgress);
				drainProgressively(machine.secondaryTank(), GeneticsFluids.RAW_DNA.stack(1),
					polymeriserDna(machine), progress, maxProgress);
			}
			case "inoculator" -> drainProgressively(machine.tank(), GeneticsFluids.VECTOR_BACTERIA.stack(1), 15,
				progress, maxProgress);
			case "genepool" -> drainProgressively(machine.tank(), ethanol(1),
				(int) Math.ceil(dnaAmount(stack(machine, 0)) * 1.2D), progress, maxProgress);
			default -> {
			}
		}
	}

	/**
	 * Gold is drained as optional charge, so the polymeriser keeps going after the nugget runs
	 * out; the other listed machines require their charge.
	 */
	private static void drainSourceCharges(String machineId, MachineBlockEntity machine, MachineProcessPlan plan, int progress, int maxProgress) {
		switch (machineId) {
			case "isolator" -> drainCharge(machine, 2, ISOLATOR_ENZYME_COST, progress, maxProgress);
			case "sequencer" -> drainCharge(machine, 2, SEQUENCER_DYE_COST, progress, maxProgress);
			case "polymeriser" -> drainOptionalCharge(machine, 1, POLYMERISER_GOLD_COST, progress, maxProgress);
			case "analyser" -> drainCharge(machine, 2, ANALYSER_DYE_COST, progress, maxProgress);
			case "genepool" -> drainCharge(machine, 2, GENEPOOL_ENZYME_COST, progress, maxProgress);
			default -> {
			}
		}
	}

	/**
	 * Requires fluid of the right kind even on steps that owe nothing. The share tested for going
	 * from progress to progress + 1 is exactly what drainProgressively removes when later called
	 * with progress + 1.
	 */
	private static boolean canDrainProgressively(FluidTank tank, FluidStack unit, int total, int progress, int maxProgress) {
		if (!tank.getFluid().is(unit.getFluid()) || tank.getFluidAmount() <= 0) return false;
		int needed = progressiveAmount(total, progress + 1, maxProgress) - progressiveAmount(total, progress, maxProgress);
		// A simulated drain must return the full share, so a tank holding less than one step's
		// need stalls the run.
		return needed == 0 || tank.drain(unit.copyWithAmount(needed), IFluidHandler.FluidAction.SIMULATE).getAmount() == needed;
	}

	private static void drainProgressively(FluidTank tank, FluidStack unit, int total, int progress, int maxProgress) {
		int amount = progressiveAmount(total, progress, maxProgress) - progressiveAmount(total, progress - 1, maxProgress);
		if (amount > 0) tank.drain(unit.copyWithAmount(amount), IFluidHandler.FluidAction.EXECUTE);
	}

	/**
	 * A step owing 0 still needs a charged item in the slot, so an empty or spent tool stops
	 * progress.
	 */
	private static boolean canDrainCharge(MachineBlockEntity machine, int slot, int total, int progress, int maxProgress) {
		ItemStack stack = stack(machine, slot);
		if (stack.isEmpty()) return false;
		int needed = progressiveAmount(total, progress + 1, maxProgress) - progressiveAmount(total, progress, maxProgress);
		return totalCharge(stack) >= needed && (needed > 0 || hasCharge(stack));
	}

	/**
	 * A step that owes nothing returns early, and a null from drainActiveCells, meaning too little
	 * charge, raises IllegalStateException.
	 */
	private static void drainCharge(MachineBlockEntity machine, int slot, int total, int progress, int maxProgress) {
		int amount = progressiveAmount(total, progress, maxProgress) - progressiveAmount(total, progress - 1, maxProgress);
		if (amount <= 0) return;
		var updated = drainActiveCells(stack(machine, slot), amount);
		if (updated == null) throw new IllegalStateException("Laboratory charge became negative during a validated process");
		machine.inventory().setStackInSlot(slot, updated);
	}

	/**
	 * Takes as much of the step's share as the stack holds and skips the rest, so a spent or
	 * missing nugget costs nothing.
	 */
	private static void drainOptionalCharge(MachineBlockEntity machine, int slot, int total, int progress, int maxProgress) {
		int amount = progressiveAmount(total, progress, maxProgress) - progressiveAmount(total, progress - 1, maxProgress);
		ItemStack stack = stack(machine, slot);
		if (amount <= 0 || stack.isEmpty() || totalCharge(stack) <= 0) return;
		var updated = drainActiveCells(stack, Math.min(amount, totalCharge(stack)));
		if (updated != null) machine.inventory().setStackInSlot(slot, updated);
	}

	/**
	 * Treats a stack as its top item holding the stored charge plus full items below it. Example:
	 * 2 items, top at 1,000, drain 1,500. The top empties, the count drops to 1, and the next item
	 * gives 500, leaving FULL - 500.
	 */
	private static ItemStack drainActiveCells(ItemStack source, int amount) {
		// Returns null for an empty source, a negative amount, or an amount above the stack's
		// total charge. Callers take null as a failed drain.
		if (source.isEmpty() || amount < 0 || totalCharge(source) < amount) return null;
		var updated = source.copy();
		int count = updated.getCount();
		int active = charge(updated);
		int remainingDrain = amount;
		while (remainingDrain > 0 && count > 0) {
			// A top item already at zero charge is discarded without paying anything, and the next
			// item starts full.
			if (active <= 0) {
				count--;
				active = LaboratoryChargeData.FULL;
				continue;
			}
			int used = Math.min(active, remainingDrain);
			active -= used;
			remainingDrain -= used;
			if (active == 0 && --count > 0) active = LaboratoryChargeData.FULL;
		}
		if (remainingDrain != 0) return null;
		// Draining the last of the charge gives an empty stack, which removes the tool from its
		// slot.
		if (count <= 0) return ItemStack.EMPTY;
		updated.setCount(count);
		// A full item has its charge component removed, so it again equals an untouched item,
		// which charge() also reads as full.
		if (active >= LaboratoryChargeData.FULL) updated.remove(FenrerelDataComponents.LABORATORY_CHARGE);
		else updated.set(FenrerelDataComponents.LABORATORY_CHARGE, new LaboratoryChargeData(active));
		return updated;
	}

	/**
	 * Example: 3 items with the top at 2,000 hold 2,000 + 2 × FULL.
	 */
	private static int totalCharge(ItemStack stack) {
		if (stack.isEmpty()) return 0;
		return charge(stack) + Math.max(0, stack.getCount() - 1) * LaboratoryChargeData.FULL;
	}

	/**
	 * Gives the part of total owed after progress steps, rounded down, with progress clamped to
	 * 0..maxProgress and the product done in long. Example: total 5,000 over 4,800 gives 1 at step
	 * 1 and 25 at step 24. Step -1 counts as 0, and a non-positive maxProgress gives 0.
	 */
	private static int progressiveAmount(int total, int progress, int maxProgress) {
		if (maxProgress <= 0) return 0;
		return (int) ((long) total * Math.max(0, Math.min(progress, maxProgress)) / maxProgress);
	}

	/**
	 * On completion, only an analysed organism adds the owner's knowledge of the individual. Genes
	 * from sequences are recorded in beforeCompletion instead.
	 */
	private static void recordDiscovery(String machineId, Level level, MachineBlockEntity machine, MachineProcessPlan plan) {
		if (!(level instanceof ServerLevel serverLevel)) return;
		machine.owner().ifPresent(owner -> {
			GeneticKnowledgeSavedData tracker = GeneticKnowledgeSavedData.get(serverLevel);
			if (machineId.equals("analyser") && isIndividual(plan.output()))
				tracker.discoverIndividual(owner, GeneticOrganismAdapters.forStack(plan.output()).read(plan.output()));
		});
	}

	/**
	 * Simulates a drain, so the tank is untouched, and needs at least the full amount. An empty
	 * requirement always passes.
	 */
	private static boolean hasFluid(MachineBlockEntity machine, FluidStack needed, boolean secondary) {
		if (needed.isEmpty()) return true;
		FluidTank tank = secondary ? machine.secondaryTank() : machine.tank();
		return tank.drain(needed, IFluidHandler.FluidAction.SIMULATE).getAmount() >= needed.getAmount();
	}

	/**
	 * Every ethanol check and cost uses the bio-ethanol fluid at the given amount.
	 */
	private static FluidStack ethanol(int amount) {
		return ForestryFluids.BIO_ETHANOL.getFluid(amount);
	}

	/**
	 * Builds a plan id from the input, catalyst and reagent hashes without the machine, so equal
	 * inputs give the same id on any machine. A hash of -1 appears as "ffffffff". The remaining
	 * arguments go straight into MachineProcessPlan in constructor order.
	 */
	private static MachineProcessPlan plan(String machine, ItemStack input, ItemStack catalyst,
		ItemStack reagent, ItemStack output, ItemStack secondaryOutput, int duration, int energy,
		int inputCount, int catalystCount, int reagentCount, ItemStack catalystAfter, ItemStack reagentAfter,
		FluidStack primaryFluid, FluidStack secondaryFluid, FluidStack fluidOutput) {
		int hash = stableHash(input, catalyst, reagent, null);
		ResourceLocation id = ResourceLocation.fromNamespaceAndPath("binniegenetics",
			"dynamic/" + machine + "/" + Integer.toUnsignedString(hash, 16));
		return new MachineProcessPlan(id, output, secondaryOutput, ItemStack.EMPTY, duration, energy,
			inputCount, catalystCount, reagentCount, catalystAfter, reagentAfter,
			primaryFluid, secondaryFluid, fluidOutput);
	}

	/**
	 * Combines the stack hashes with the usual 31 multiplier. The machine's position and process
	 * nonce are mixed in only when a machine is given, as the isolator's selector does.
	 */
	private static int stableHash(ItemStack input, ItemStack catalyst, ItemStack reagent, MachineBlockEntity machine) {
		int hash = stableStackHash(input);
		hash = 31 * hash + stableStackHash(catalyst);
		hash = 31 * hash + stableStackHash(reagent);
		if (machine != null) {
			hash = 31 * hash + machine.getBlockPos().hashCode();
			hash = 31 * hash + Long.hashCode(machine.processNonce());
		}
		return hash;
	}

	/**
	 * Hashes the item's registry key and its component patch; the stack count is not part of it.
	 */
	private static int stackHash(ItemStack stack) {
		if (stack.isEmpty()) return 0;
		return 31 * BuiltInRegistries.ITEM.getKey(stack.getItem()).hashCode() + stack.getComponentsPatch().hashCode();
	}

	private static int stableStackHash(ItemStack stack) {
		if (stack.isEmpty()) return 0;
		// The copy with count 1 keeps the stack size out of the hash, and the original stack is
		// never changed.
		ItemStack stable = stack.copyWithCount(1);
		// Laboratory charge and sequencing progress change while a process runs,
		// so they are left out of the hash; all other components are kept.
		stable.remove(FenrerelDataComponents.LABORATORY_CHARGE);
		GeneticSequenceData sequence = stable.get(FenrerelDataComponents.GENETIC_SEQUENCE);
		if (sequence != null) stable.set(FenrerelDataComponents.GENETIC_SEQUENCE, sequence.withSequenced(0));
		return stackHash(stable);
	}

	private static ItemStack stack(MachineBlockEntity machine, int slot) {
		return machine.inventory().getStackInSlot(slot);
	}

	/**
	 * Compares the item alone; charge is checked separately by hasCharge or during the drains.
	 */
	private static boolean isTool(ItemStack stack, Item expected) {
		return stack.is(expected);
	}

	private static boolean hasCharge(ItemStack stack) {
		return totalCharge(stack) > 0;
	}

	/**
	 * A stack without the charge component counts as fully charged.
	 */
	private static int charge(ItemStack stack) {
		if (stack.isEmpty()) return 0;
		LaboratoryChargeData charge = stack.get(FenrerelDataComponents.LABORATORY_CHARGE);
		return charge == null ? LaboratoryChargeData.FULL : charge.milliCharge();
	}

	/**
	 * An organism must be empty of nothing, be recognised by the genetics handler, and have an
	 * adapter, because later code calls forStack on it.
	 */
	private static boolean isIndividual(ItemStack stack) {
		return !stack.isEmpty() && IIndividualHandlerItem.isIndividual(stack)
			&& GeneticOrganismAdapters.supports(stack);
	}

	private static boolean isDnaManipulable(ItemStack stack) {
		return isIndividual(stack) && GeneticOrganismAdapters.forStack(stack).isDnaManipulable(stack);
	}

	private static boolean isMaterial(ItemStack stack, GeneticMaterialItem.Kind kind) {
		return stack.getItem() instanceof GeneticMaterialItem item && item.kind(stack) == kind;
	}

	/**
	 * Slot 3, the output, is rejected by every primary validator here, so items reach it only from
	 * processes.
	 */
	private static boolean isolatorSlot(MachineBlockEntity machine, int slot, ItemStack stack) {
		return switch (slot) {
			case 0 -> isIndividual(stack);
			case 1 -> stack.is(GeneticsContent.EMPTY_SEQUENCER.get());
			case 2 -> stack.is(GeneticsContent.ENZYME.get());
			default -> false;
		};
	}

	/**
	 * The sequencer has no catalyst, so slot 1 is rejected; slot 0 refuses sequences that are
	 * already complete.
	 */
	private static boolean sequencerSlot(MachineBlockEntity machine, int slot, ItemStack stack) {
		return switch (slot) {
			case 0 -> {
				GeneticSequenceData sequence = stack.get(FenrerelDataComponents.GENETIC_SEQUENCE);
				yield isMaterial(stack, GeneticMaterialItem.Kind.SEQUENCE) && sequence != null
					&& sequence.sequenced() < 100;
			}
			case 2 -> stack.is(GeneticsContent.FLUORESCENT_DYE.get());
			default -> false;
		};
	}

	/**
	 * A serum already at 16 charges is refused, matching the planner, so slot 0 cannot hold a
	 * serum that could never start.
	 */
	private static boolean polymeriserSlot(MachineBlockEntity machine, int slot, ItemStack stack) {
		return switch (slot) {
			case 0 -> {
				GeneticSerumData serum = stack.get(FenrerelDataComponents.GENETIC_SERUM);
				yield (isMaterial(stack, GeneticMaterialItem.Kind.SERUM)
					|| isMaterial(stack, GeneticMaterialItem.Kind.SERUM_ARRAY)) && serum != null
					&& serum.charges() < 16;
			}
			case 1 -> stack.is(Items.GOLD_NUGGET);
			default -> false;
		};
	}

	/**
	 * The inoculator takes either serum kind in slot 1; the splicer below takes arrays only.
	 */
	private static boolean inoculatorSlot(MachineBlockEntity machine, int slot, ItemStack stack) {
		return switch (slot) {
			case 0 -> isDnaManipulable(stack);
			case 1 -> isMaterial(stack, GeneticMaterialItem.Kind.SERUM)
				|| isMaterial(stack, GeneticMaterialItem.Kind.SERUM_ARRAY);
			default -> false;
		};
	}

	private static boolean splicerSlot(MachineBlockEntity machine, int slot, ItemStack stack) {
		return switch (slot) {
			case 0 -> isDnaManipulable(stack);
			case 1 -> isMaterial(stack, GeneticMaterialItem.Kind.SERUM_ARRAY);
			default -> false;
		};
	}

	private static boolean analyserSlot(MachineBlockEntity machine, int slot, ItemStack stack) {
		return switch (slot) {
			case 0 -> isIndividual(stack)
				|| stack.has(FenrerelDataComponents.GENETIC_SEQUENCE);
			case 2 -> stack.is(GeneticsContent.DNA_DYE.get());
			default -> false;
		};
	}

	private static boolean genepoolSlot(MachineBlockEntity machine, int slot, ItemStack stack) {
		return switch (slot) {
			case 0 -> isIndividual(stack);
			case 2 -> stack.is(GeneticsContent.ENZYME.get());
			default -> false;
		};
	}

	private static boolean incubatorSlot(MachineBlockEntity machine, int slot, ItemStack stack) {
		// Any item may go into the reagent slot; the recipe decides what is meaningful.
		return slot == 2;
	}

	/**
	 * Reagent slots 1 and 2 accept an item only while slot 0 holds an organism with the chromosome
	 * that reagent adjusts. Reserve acclimatiser slots check just the reagent's item type.
	 */
	private static boolean acclimatiserSlot(MachineBlockEntity machine, int slot, ItemStack stack) {
		return switch (slot) {
			case 0 -> isIndividual(stack);
			case 1, 2 -> {
				ItemStack target = stack(machine, 0);
				yield isIndividual(target) && adjustment(GeneticOrganismAdapters.forStack(target), stack) != null;
			}
			default -> false;
		};
	}

	/**
	 * Runs before each tick, first clearing the output slot into storage and then refilling the
	 * empty working slots from reserves. Both moves happen on the same tick, so a new run can be
	 * planned right away.
	 */
	private static void maintainInventory(String id, MachineBlockEntity machine) {
		switch (id) {
			case "isolator" -> {
				store(machine, 3, GeneticsMachineInventoryLayout.Group.FINISHED);
				restockOne(machine, GeneticsMachineInventoryLayout.Group.INPUT_RESERVE, 0);
			}
			case "sequencer" -> restockOne(machine, GeneticsMachineInventoryLayout.Group.INPUT_RESERVE, 0);
			case "polymeriser" -> {
				recycleOrStorePolymeriserSerum(machine);
				restockOne(machine, GeneticsMachineInventoryLayout.Group.SERUM_RESERVE, 0);
			}
			case "inoculator", "splicer" -> {
				store(machine, 3, GeneticsMachineInventoryLayout.Group.FINISHED);
				ItemStack serum = stack(machine, 1);
				// A serum at zero charges is moved to expended storage before restocking, so the
				// same tick can pull a fresh serum into slot 1.
				if (!serum.isEmpty() && serumCharge(serum) == 0)
					store(machine, 1, GeneticsMachineInventoryLayout.Group.SERUM_EXPENDED);
				restockOne(machine, GeneticsMachineInventoryLayout.Group.INPUT_RESERVE, 0);
				restockOne(machine, GeneticsMachineInventoryLayout.Group.SERUM_RESERVE, 1);
			}
			case "analyser" -> {
				store(machine, 3, GeneticsMachineInventoryLayout.Group.FINISHED);
				restockOne(machine, GeneticsMachineInventoryLayout.Group.INPUT_RESERVE, 0);
			}
			case "genepool" -> restockOne(machine, GeneticsMachineInventoryLayout.Group.INPUT_RESERVE, 0);
			case "incubator" -> {
				store(machine, 3, GeneticsMachineInventoryLayout.Group.INCUBATOR_OUTPUT);
				restockOne(machine, GeneticsMachineInventoryLayout.Group.QUEUE, 2);
			}
			case "acclimatiser" -> {
				ItemStack target = stack(machine, 0);
				boolean hasReagent = Arrays.stream(acclimatiserReagentSlots(machine)).mapToObj(slot -> stack(machine, slot))
					.anyMatch(candidate -> !candidate.isEmpty());
				// A target that no present reagent can change any more is treated as finished and
				// moved out, letting the next organism be restocked on the same tick.
				if (!target.isEmpty() && hasReagent && acclimatiserCandidates(target, machine).isEmpty())
					store(machine, 0, GeneticsMachineInventoryLayout.Group.FINISHED);
				restockOne(machine, GeneticsMachineInventoryLayout.Group.INPUT_RESERVE, 0);
			}
			default -> {
			}
		}
	}

	/**
	 * Looks up the slot's layout group for this machine spec. An unknown slot, and storage groups
	 * such as finished, expended or incubator output, never accept inserted items.
	 */
	private static boolean supplementarySlot(String machineId, MachineBlockEntity machine, int slot, ItemStack stack) {
		return GeneticsMachineInventoryLayout.slot(machine.spec().id(), slot).map(definition -> switch (definition.group()) {
			case INPUT_RESERVE -> switch (machineId) {
				case "isolator", "genepool", "acclimatiser" -> isIndividual(stack);
				case "inoculator", "splicer" -> isDnaManipulable(stack);
				case "analyser" -> isIndividual(stack) || stack.has(FenrerelDataComponents.GENETIC_SEQUENCE);
				case "sequencer" -> {
					GeneticSequenceData sequence = stack.get(FenrerelDataComponents.GENETIC_SEQUENCE);
					yield isMaterial(stack, GeneticMaterialItem.Kind.SEQUENCE) && sequence != null
						&& sequence.sequenced() < 100;
				}
				default -> false;
			};
			case SERUM_RESERVE -> {
				boolean serum = isMaterial(stack, GeneticMaterialItem.Kind.SERUM)
					|| isMaterial(stack, GeneticMaterialItem.Kind.SERUM_ARRAY);
				var data = stack.get(FenrerelDataComponents.GENETIC_SERUM);
				// For the polymeriser, a reserve serum must have data and fewer than 16 charges;
				// other machines accept any serum or array here.
				yield serum && (!machineId.equals("polymeriser") || data != null && data.charges() < 16);
			}
			case QUEUE -> !stack.isEmpty();
			case ACCLIMATISER -> isAcclimatiserReagent(stack);
			case INCUBATOR_OUTPUT, SERUM_EXPENDED, FINISHED -> false;
		}).orElse(false);
	}

	private static boolean isAcclimatiserReagent(ItemStack stack) {
		return stack.is(BotanyItemTags.ACID_FERTILISERS) || stack.is(BotanyItemTags.ALKALINE_FERTILISERS)
			|| stack.is(Items.BLAZE_POWDER) || stack.is(Items.BLAZE_ROD) || stack.is(Items.LAVA_BUCKET)
			|| stack.is(Items.SNOWBALL) || stack.is(Items.ICE) || stack.is(Items.WATER_BUCKET) || stack.is(Items.SAND);
	}

	/**
	 * Slots 1 and 2 come first and the layout's acclimatiser reserve slots follow in listed order.
	 * That order decides which matching reagent tickAcclimatiser uses up first.
	 */
	private static int[] acclimatiserReagentSlots(MachineBlockEntity machine) {
		List<Integer> supplemental = GeneticsMachineInventoryLayout.slots(machine.spec().id(), GeneticsMachineInventoryLayout.Group.ACCLIMATISER);
		int[] slots = new int[2 + supplemental.size()];
		slots[0] = 1;
		slots[1] = 2;
		for (int index = 0; index < supplemental.size(); index++) slots[index + 2] = supplemental.get(index);
		return slots;
	}

	private static int serumCharge(ItemStack stack) {
		GeneticSerumData serum = stack.get(FenrerelDataComponents.GENETIC_SERUM);
		return serum == null ? 0 : serum.charges();
	}

	/**
	 * A serum still under 16 charges moves from the output back into an empty slot 0, so the
	 * polymeriser keeps charging it until it is full. It waits in slot 3 while slot 0 is busy. A
	 * full serum, or an output without serum data, goes to finished storage.
	 */
	private static void recycleOrStorePolymeriserSerum(MachineBlockEntity machine) {
		ItemStack output = stack(machine, 3);
		if (output.isEmpty()) return;
		GeneticSerumData serum = output.get(FenrerelDataComponents.GENETIC_SERUM);
		if (serum != null && serum.charges() < 16) {
			if (!stack(machine, 0).isEmpty()) return;
			machine.inventory().setStackInSlot(0, output.copy());
			machine.inventory().setStackInSlot(3, ItemStack.EMPTY);
			return;
		}
		store(machine, 3, GeneticsMachineInventoryLayout.Group.FINISHED);
	}

	/**
	 * Acts only when the target slot is empty and moves a single item from the first non-empty
	 * reserve slot. It stops after that slot even if the extraction returned nothing.
	 */
	private static void restockOne(MachineBlockEntity machine, GeneticsMachineInventoryLayout.Group group, int targetSlot) {
		if (!stack(machine, targetSlot).isEmpty()) return;
		for (int sourceSlot : GeneticsMachineInventoryLayout.slots(machine.spec().id(), group)) {
			var source = stack(machine, sourceSlot);
			if (source.isEmpty()) continue;
			var transferred = machine.inventory().extractItem(sourceSlot, 1, false);
			if (!transferred.isEmpty()) machine.inventory().setStackInSlot(targetSlot, transferred);
			return;
		}
	}

	/**
	 * Fills empty slots up to the item's max stack size and tops up matching partial stacks, in
	 * layout order. Whatever does not fit stays in the source slot.
	 */
	private static void store(MachineBlockEntity machine, int sourceSlot, GeneticsMachineInventoryLayout.Group group) {
		ItemStack remaining = stack(machine, sourceSlot);
		if (remaining.isEmpty()) return;
		for (int targetSlot : GeneticsMachineInventoryLayout.slots(machine.spec().id(), group)) {
			ItemStack target = stack(machine, targetSlot);
			if (target.isEmpty()) {
				int moved = Math.min(remaining.getCount(), remaining.getMaxStackSize());
				machine.inventory().setStackInSlot(targetSlot, remaining.copyWithCount(moved));
				remaining = remaining.copyWithCount(remaining.getCount() - moved);
			} else if (ItemStack.isSameItemSameComponents(target, remaining) && target.getCount() < target.getMaxStackSize()) {
				int moved = Math.min(remaining.getCount(), target.getMaxStackSize() - target.getCount());
				ItemStack merged = target.copy();
				merged.grow(moved);
				machine.inventory().setStackInSlot(targetSlot, merged);
				remaining = remaining.copyWithCount(remaining.getCount() - moved);
			}
			if (remaining.isEmpty()) break;
		}
		// The source slot is written only when something moved, which avoids needless inventory
		// updates when storage is full.
		if (remaining.getCount() != stack(machine, sourceSlot).getCount())
			machine.inventory().setStackInSlot(sourceSlot, remaining.isEmpty() ? ItemStack.EMPTY : remaining);
	}

	/**
	 * Builds a timed plan from the machine's current slots, or returns empty when the machine
	 * cannot start.
	 */
	@FunctionalInterface
	private interface Planner {
		Optional<MachineProcessPlan> create(Level level, MachineBlockEntity machine);
	}

	/**
	 * Decides whether a stack may go into one of the machine's primary slots.
	 */
	@FunctionalInterface
	private interface SlotValidator {
		boolean valid(MachineBlockEntity machine, int slot, ItemStack stack);
	}

	/**
	 * Pairs a base duration in progress steps with an energy cost per tick.
	 */
	public record OperationTiming(int baseDuration, int energyPerTick) {
	}

	/**
	 * Fields run as fluid produced, fluid consumed, the chance a batch uses up one reagent, the
	 * chance a rolled tick produces a batch, and an optional item output. The four-argument
	 * constructor leaves the item output empty.
	 */
	private record IncubatorPlan(FluidStack fluidOutput, FluidStack fluidInput, float lossChance,
								 float tickChance, ItemStack itemOutput) {
		private IncubatorPlan(FluidStack fluidOutput, FluidStack fluidInput, float lossChance, float tickChance) {
			this(fluidOutput, fluidInput, lossChance, tickChance, ItemStack.EMPTY);
		}
	}

	/**
	 * Pairs the reagent stack found in a slot with the adjustment it would apply. tickAcclimatiser
	 * matches the stored stack by item and components to decide which slot to take from.
	 */
	private record AcclimatiserCandidate(ItemStack stack, Adjustment adjustment) {
	}

	/**
	 * Names the chromosome to change and how much to add to its tolerance's up and down sides.
	 * adjust caps each side at 5.
	 */
	private record Adjustment(forestry.api.core.genetics.alleles.IChromosome<?> chromosome,
							  int upDelta, int downDelta) {
	}
}
