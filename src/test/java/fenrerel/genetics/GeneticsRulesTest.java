/*
 * Checks the rules behind the genetics jobs: the isolator's choice of chromosome and origin,
 * reagent charge drained across a stack, DNA yield by life stage, and gold shortening the
 * polymeriser's run. It also checks the error each machine reports when its inputs cannot be used.
 * Most tests build machines with filled, which places a machine and puts stacks in slots from 0
 * upward, and charged, which sets a reagent's milli-charge. Some tests call a process plan or
 * GeneticSerumEngineering directly instead of ticking, so a rule is checked without running a full
 * job.
 */
package fenrerel.genetics;

import static fenrerel.core.registry.FenrerelDataComponents.GENETIC_SEQUENCE;
import static fenrerel.core.registry.FenrerelDataComponents.GENETIC_SERUM;
import static fenrerel.core.registry.FenrerelDataComponents.LABORATORY_CHARGE;
import static forestry.api.core.genetics.ForestrySpeciesTypes.BEE;
import static forestry.api.core.genetics.ForestrySpeciesTypes.TREE;
import static net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction.EXECUTE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenrerel.Game;
import fenrerel.core.machine.MachineBlockEntity;
import fenrerel.core.machine.MachineProcessError;
import fenrerel.core.machine.MachineProcessRegistry;
import fenrerel.genetics.api.GeneticOrganismAdapters;
import fenrerel.genetics.api.GeneticSerumEngineering;
import fenrerel.genetics.data.AlleleValue;
import fenrerel.genetics.data.GeneticAlleleData;
import fenrerel.genetics.data.GeneticKnowledgeEntry;
import fenrerel.genetics.data.GeneticSequenceData;
import fenrerel.genetics.data.GeneticSerumData;
import fenrerel.genetics.data.LaboratoryChargeData;
import fenrerel.genetics.item.GeneticMaterialItem;
import fenrerel.genetics.registry.GeneticsContent;
import fenrerel.genetics.registry.GeneticsFluids;
import fenrerel.genetics.registry.GeneticsMachines;

import forestry.api.apiculture.genetics.BeeLifeStage;
import forestry.api.arboriculture.genetics.TreeLifeStage;
import forestry.api.core.ToleranceType;
import forestry.api.core.genetics.alleles.BeeChromosomes;
import forestry.api.core.genetics.alleles.TreeChromosomes;
import forestry.core.platform.fluids.ForestryFluids;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** The rules and error paths the genetics jobs rest on. */
class GeneticsRulesTest {
	/**
	 * Puts each argument in the slot with the same index, so passing ItemStack.EMPTY leaves a slot
	 * free while later stacks keep their intended positions.
	 */
	private static MachineBlockEntity filled(String id, ItemStack... slots) {
		MachineBlockEntity machine = Lab.place(id);
		for (int slot = 0; slot < slots.length; slot++) {
			machine.inventory().setStackInSlot(slot, slots[slot]);
		}
		return machine;
	}

	/**
	 * Sets the laboratory charge component on the given stack and returns that same stack, so the
	 * call can be used inline as a slot argument.
	 */
	private static ItemStack charged(ItemStack stack, int milliCharge) {
		stack.set(LABORATORY_CHARGE, new LaboratoryChargeData(milliCharge));
		return stack;
	}

	@Test
	void isolatorCanIsolateEitherAlleleOfEveryChromosomeParity() {
		// Trees have ten chromosomes: an even count once tied the origin to the chromosome's index parity.
		Game.start();
		Set<String> seen = new HashSet<>();
		// Chromosome ids come in the tree adapter's order, so indexOf gives the index whose parity
		// is recorded below.
		var chromosomes = GeneticOrganismAdapters.get(TREE).chromosomes().stream().map(c -> c.id()).toList();
		for (int run = 0; run < 40; run++) {
			BlockPos pos = Game.plot().east(run);
			// Each run uses a new isolator one block further east, so no run sees state left over
			// from an earlier one.
			Game.level().setBlockAndUpdate(pos, GeneticsMachines.REGISTRY.block("isolator").get().defaultBlockState());
			MachineBlockEntity isolator = (MachineBlockEntity) Game.level().getBlockEntity(pos);
			isolator.inventory().setStackInSlot(0, Lab.organism(TREE, 0, TreeLifeStage.POLLEN));
			isolator.inventory().setStackInSlot(1, new ItemStack(GeneticsContent.EMPTY_SEQUENCER.get()));
			isolator.inventory().setStackInSlot(2, new ItemStack(GeneticsContent.ENZYME.get()));
			// Asks the isolator's registered process for a plan without ticking; the planned
			// output already carries the chosen allele, so each of the 40 runs samples one choice.
			ItemStack output = MachineProcessRegistry.get(isolator.spec().id()).createPlan(Game.level(), isolator).orElseThrow().output();
			GeneticAlleleData allele = output.get(GENETIC_SEQUENCE).allele();
			// Records parity and origin as strings such as "0 ACTIVE", and all four combinations
			// must turn up across the runs.
			seen.add(chromosomes.indexOf(allele.chromosome()) % 2 + " " + allele.origin());
		}
		assertEquals(Set.of("0 ACTIVE", "0 INACTIVE", "1 ACTIVE", "1 INACTIVE"), seen);
	}

	@Test
	void reagentChargeDrainsThroughAStackAndAnEmptyReagentStopsTheRun() {
		ItemStack queen = Lab.organism(BEE, 0, BeeLifeStage.QUEEN);
		// Both pools get the enzyme at 1000 milli-charge; the stacked pool holds two enzymes,
		// while the starved pool holds only one.
		MachineBlockEntity stacked = filled("genepool", queen.copy(), ItemStack.EMPTY, charged(new ItemStack(GeneticsContent.ENZYME.get(), 2), 1000));
		MachineBlockEntity starved = filled("genepool", queen.copy(), ItemStack.EMPTY, charged(new ItemStack(GeneticsContent.ENZYME.get()), 1000));
		for (MachineBlockEntity genepool : List.of(stacked, starved)) {
			genepool.fluidHandler(Direction.UP).fill(ForestryFluids.BIO_ETHANOL.getFluid(100), EXECUTE);
		}
		for (int tick = 0; tick < 400; tick++) {
			// Energy arrives at 100 a tick, in step with the level tick, rather than as one lump
			// up front.
			stacked.energy().receiveEnergy(100, false);
			starved.energy().receiveEnergy(100, false);
			Game.level().tick();
		}
		// 2500 milli-charge: the top item's last 1000, then 1500 of the next one.
		assertEquals(1, stacked.inventory().getStackInSlot(2).getCount());
		assertEquals(8500, stacked.inventory().getStackInSlot(2).get(LABORATORY_CHARGE).milliCharge());
		assertEquals(50, stacked.outputTank().getFluidAmount());
		// 1000 of 2500 lasts 160 of 400 ticks: the enzyme is used up and the organism kept.
		assertTrue(starved.inventory().getStackInSlot(2).isEmpty());
		assertEquals(MachineProcessError.NO_ENZYME, starved.processError());
		assertEquals(0, starved.outputTank().getFluidAmount());
		assertEquals(1, starved.inventory().getStackInSlot(0).getCount());
	}

	@Test
	void serumMachinesExplainWhyASerumCannotBeApplied() {
		ItemStack larva = Lab.organism(BEE, 0, BeeLifeStage.LARVAE);
		GeneticAlleleData own = Lab.allele(larva, BeeChromosomes.SPECIES);
		GeneticAlleleData other = Lab.allele(Lab.organism(BEE, 1, BeeLifeStage.DRONE), BeeChromosomes.SPECIES);
		GeneticAlleleData tree = Lab.allele(Lab.organism(TREE, 0, TreeLifeStage.POLLEN), TreeChromosomes.SPECIES);
		// Each machine has exactly one thing wrong. In order, these are a drone instead of a
		// larva, a serum carrying the larva's own species, a tree gene for a bee, a serum with no
		// charges, no vector fluid, and a serum not marked as an array in the splicer.
		List<MachineBlockEntity> machines = List.of(
			filled("inoculator", Lab.organism(BEE, 0, BeeLifeStage.DRONE), Lab.serum(false, 16, other)),
			filled("inoculator", larva.copy(), Lab.serum(false, 16, own)),
			filled("inoculator", larva.copy(), Lab.serum(false, 16, tree)),
			filled("inoculator", larva.copy(), Lab.serum(false, 0, other)),
			filled("inoculator", larva.copy(), Lab.serum(false, 16, other)),
			filled("splicer", larva.copy(), Lab.serum(false, 16, other)));
		Lab.run(machines.getFirst(), 1);
		// Each machine's reported error is compared in the same order as the list of machines
		// above.
		assertEquals(List.of(MachineProcessError.INVALID_INPUT, MachineProcessError.DEFUNCT_SERUM, MachineProcessError.INVALID_SERUM_MISMATCH,
			MachineProcessError.NO_SERUM, MachineProcessError.INSUFFICIENT_VECTOR, MachineProcessError.INVALID_SERUM),
			machines.stream().map(MachineBlockEntity::processError).toList());
		// A spent serum is moved to the expended slots.
		assertEquals(0, machines.get(3).inventory().getStackInSlot(8).get(GENETIC_SERUM).charges());
	}

	@Test
	void genePoolYieldsDnaByLifeStageAndTakesEthanolForIt() {
		// Three organisms, each with one fresh enzyme, then 100 mB of ethanol and 100 000 FE per
		// pool below.
		List<MachineBlockEntity> pools = List.of(
			filled("genepool", Lab.organism(BEE, 0, BeeLifeStage.DRONE), ItemStack.EMPTY, new ItemStack(GeneticsContent.ENZYME.get())),
			filled("genepool", Lab.organism(BEE, 0, BeeLifeStage.LARVAE), ItemStack.EMPTY, new ItemStack(GeneticsContent.ENZYME.get())),
			filled("genepool", Lab.organism(TREE, 0, TreeLifeStage.SAPLING), ItemStack.EMPTY, new ItemStack(GeneticsContent.ENZYME.get())));
		for (MachineBlockEntity pool : pools) {
			pool.fluidHandler(Direction.UP).fill(ForestryFluids.BIO_ETHANOL.getFluid(100), EXECUTE);
			pool.energy().receiveEnergy(100_000, false);
		}
		Game.level().tick(400);
		// Drone and sapling yield 10 mB and the larva 30 mB. The ethanol used is 12, 36 and 12 mB,
		// which is 1.2 mB per mB of DNA, the same ratio as a queen's 60 mB for 50.
		assertEquals(List.of(10, 30, 10), pools.stream().map(pool -> pool.outputTank().getFluidAmount()).toList());
		assertEquals(List.of(88, 64, 88), pools.stream().map(pool -> pool.tank().getFluidAmount()).toList());
	}

	@Test
	void polymeriserGoldCutsTheRunAndFullSerumsGoToStorage() {
		GeneticAlleleData gene = Lab.allele(Lab.organism(BEE, 0, BeeLifeStage.DRONE), BeeChromosomes.SPECIES);
		// The array serum is one charge short of 16, with a gold nugget in slot 1.
		MachineBlockEntity polymeriser = filled("polymeriser", Lab.serum(true, 15, gene), new ItemStack(Items.GOLD_NUGGET));
		polymeriser.fluidHandler(Direction.UP).fill(GeneticsFluids.POLYMERISING_BACTERIA.stack(100), EXECUTE);
		polymeriser.fluidHandler(Direction.UP).fill(GeneticsFluids.RAW_DNA.stack(100), EXECUTE);
		// 481 ticks are enough here, against 2401 without gold, so gold cuts the run to a fifth;
		// the gold nugget ends at 6000 milli-charge.
		Lab.run(polymeriser, 481);
		// Reaching 16 charges moves the serum to slot 10, while one run still costs 10 mB of
		// bacteria and 50 mB of raw DNA.
		assertEquals(16, polymeriser.inventory().getStackInSlot(10).get(GENETIC_SERUM).charges());
		assertEquals(6000, polymeriser.inventory().getStackInSlot(1).get(LABORATORY_CHARGE).milliCharge());
		assertEquals(List.of(90, 50), List.of(polymeriser.tank().getFluidAmount(), polymeriser.secondaryTank().getFluidAmount()));
		// A serum already at 16 charges cannot take another, so the machine refuses to start.
		MachineBlockEntity full = filled("polymeriser", Lab.serum(false, 16, gene));
		Lab.run(full, 1);
		assertEquals(MachineProcessError.ITEM_FILLED, full.processError());
	}

	@Test
	void sequencerAndAnalyserNeedAnOwnerAndRefuseFinishedWork() {
		GeneticAlleleData gene = Lab.allele(Lab.organism(BEE, 0, BeeLifeStage.DRONE), BeeChromosomes.SPECIES);
		// Unlike Lab.place with a player, this sequencer is created with no owner to credit.
		MachineBlockEntity ownerless = Game.blockEntity(GeneticsMachines.REGISTRY.block("sequencer").get());
		ownerless.inventory().setStackInSlot(0, GeneticsContent.GENETIC_MATERIAL.get().sequence(GeneticSequenceData.unsequenced(gene, 100)));
		ownerless.inventory().setStackInSlot(2, new ItemStack(GeneticsContent.FLUORESCENT_DYE.get()));
		ItemStack analysed = Lab.organism(BEE, 0, BeeLifeStage.DRONE);
		// analyze returns the analysed stack, so the result is reassigned before it goes into the
		// analyser.
		analysed = GeneticOrganismAdapters.forStack(analysed).analyze(analysed);
		MachineBlockEntity analyser = filled("analyser", analysed, ItemStack.EMPTY, new ItemStack(GeneticsContent.DNA_DYE.get()));
		// This sequencer gets a sequence built with the two-argument constructor and no dye, and
		// is expected to refuse it with NO_SEQUENCE.
		MachineBlockEntity sequencer = filled("sequencer", GeneticsContent.GENETIC_MATERIAL.get().sequence(new GeneticSequenceData(gene, 100)));
		Lab.run(ownerless, 5);
		assertEquals(List.of(MachineProcessError.NO_OWNER, MachineProcessError.ALREADY_ANALYZED, MachineProcessError.NO_SEQUENCE),
			List.of(ownerless.processError(), analyser.processError(), sequencer.processError()));
		// The ownerless sequencer made no progress at all.
		assertEquals(0, ownerless.inventory().getStackInSlot(0).get(GENETIC_SEQUENCE).sequenced());
	}

	@Test
	void acclimatiserStopsAtTheToleranceCapAndFilesTheOrganismAway() {
		ItemStack drone = Lab.organism(BEE, 0, BeeLifeStage.DRONE);
		// UP_5 is the same upward cap of 5 that the acclimatiser job test clamps to.
		GeneticAlleleData hot = new GeneticAlleleData(BEE, BeeChromosomes.TEMPERATURE_TOLERANCE.id(), new AlleleValue.ToleranceValue(ToleranceType.UP_5), false, GeneticAlleleData.Origin.ACTIVE);
		ItemStack capped = fenrerel.genetics.api.GeneticOperations.replaceAllele(drone, hot, true, true);
		MachineBlockEntity acclimatiser = filled("acclimatiser", capped, new ItemStack(Items.BLAZE_ROD));
		Lab.run(acclimatiser, 2);
		// With nothing left to raise, the organism goes straight to slot 11 unchanged and the
		// blaze rod is not consumed.
		assertTrue(acclimatiser.inventory().getStackInSlot(0).isEmpty());
		assertTrue(ItemStack.isSameItemSameComponents(capped, acclimatiser.inventory().getStackInSlot(11)));
		assertEquals(1, acclimatiser.inventory().getStackInSlot(1).getCount());
	}

	@Test
	void geneDatabaseReplacesAnArraysGeneOnTheSameChromosomeOnlyWhenUncharged() {
		GeneticAlleleData species = Lab.allele(Lab.organism(BEE, 0, BeeLifeStage.DRONE), BeeChromosomes.SPECIES);
		GeneticAlleleData speed = Lab.allele(Lab.organism(BEE, 0, BeeLifeStage.DRONE), BeeChromosomes.SPEED);
		GeneticAlleleData otherSpecies = Lab.allele(Lab.organism(BEE, 1, BeeLifeStage.DRONE), BeeChromosomes.SPECIES);
		// An uncharged array with species and speed genes at quality 80.
		ItemStack array = GeneticsContent.GENETIC_MATERIAL.get().serum(new GeneticSerumData(List.of(species, speed), 80, 0), true);
		GeneticSerumData merged = GeneticSerumEngineering.applyGene(array, GeneticKnowledgeEntry.fromAllele(otherSpecies)).get(GENETIC_SERUM);
		// The old species gene is dropped and the new one is appended after speed, not put in the
		// old position, while quality stays at 80.
		assertEquals(List.of(speed, otherSpecies), merged.alleles());
		assertEquals(80, merged.quality());
		ItemStack charged = GeneticsContent.GENETIC_MATERIAL.get().serum(new GeneticSerumData(List.of(species), 80, 1), true);
		// Once the serum holds a charge, applyGene returns an empty stack instead of changing it.
		assertTrue(GeneticSerumEngineering.applyGene(charged, GeneticKnowledgeEntry.fromAllele(otherSpecies)).isEmpty());
		GeneticAlleleData tree = Lab.allele(Lab.organism(TREE, 0, TreeLifeStage.POLLEN), TreeChromosomes.SPECIES);
		// A tree gene cannot go into a bee array, and a blank sequence item takes no gene either.
		assertTrue(GeneticSerumEngineering.applyGene(array, GeneticKnowledgeEntry.fromAllele(tree)).isEmpty());
		assertTrue(GeneticSerumEngineering.applyGene(GeneticsContent.GENETIC_MATERIAL.get().blank(GeneticMaterialItem.Kind.SEQUENCE), GeneticKnowledgeEntry.fromAllele(tree)).isEmpty());
	}
}
