/*
 * Drives each genetics machine through one complete job in a live test world, then checks its
 * outputs, tank levels, reagent charge and the owner's saved knowledge. Each test places a
 * machine, loads its numbered inventory slots and tanks, and then advances time. Some tests do
 * this with Lab.run on the machine; others feed energy directly and tick the whole level. The fill
 * helper fails unless the whole fluid stack is accepted, and charge reads the laboratory charge
 * component in milli-charge units. Several tests stop just short of a job's length and then run a
 * little past it, so both the unfinished and the finished state are asserted.
 */
package fenrerel.genetics;

import static fenrerel.core.registry.FenrerelDataComponents.GENETIC_SEQUENCE;
import static fenrerel.core.registry.FenrerelDataComponents.GENETIC_SERUM;
import static fenrerel.core.registry.FenrerelDataComponents.LABORATORY_CHARGE;
import static forestry.api.core.genetics.ForestrySpeciesTypes.BEE;
import static forestry.api.core.genetics.ForestrySpeciesTypes.BUTTERFLY;
import static forestry.api.core.genetics.ForestrySpeciesTypes.TREE;
import static net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction.EXECUTE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenrerel.Game;
import fenrerel.core.machine.MachineBlockEntity;
import fenrerel.genetics.api.GeneticOperations;
import fenrerel.genetics.api.GeneticOrganismAdapters;
import fenrerel.genetics.client.LabStandRenderer;
import fenrerel.genetics.data.AlleleValue;
import fenrerel.genetics.data.GeneticAlleleData;
import fenrerel.genetics.data.GeneticKnowledgeEntry;
import fenrerel.genetics.data.GeneticSequenceData;
import fenrerel.genetics.data.GeneticSpeciesDiscovery;
import fenrerel.genetics.registry.GeneticsContent;
import fenrerel.genetics.registry.GeneticsFluids;
import fenrerel.genetics.tracking.GeneticKnowledgeSavedData;

import com.mojang.blaze3d.vertex.PoseStack;

import forestry.api.apiculture.genetics.BeeLifeStage;
import forestry.api.arboriculture.genetics.TreeLifeStage;
import forestry.api.core.ToleranceType;
import forestry.api.core.genetics.alleles.BeeChromosomes;
import forestry.api.lepidopterology.genetics.ButterflyLifeStage;
import forestry.core.platform.fluids.ForestryFluids;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.junit.jupiter.api.Test;

import snownee.jade.api.JadeHost;

/** One test per genetics machine job: the machine placed by a player, filled, powered and ticked in the world. */
class GeneticsMachineJobsTest {
	/**
	 * Fills through the north face and fails the test unless the full amount is accepted, so a
	 * rejected fluid shows up here rather than later as a stalled job.
	 */
	private static void fill(MachineBlockEntity machine, FluidStack fluid) {
		assertEquals(fluid.getAmount(), machine.fluidHandler(Direction.NORTH).fill(fluid, EXECUTE));
	}

	/**
	 * Dereferences the component directly, so a stack without laboratory charge data would throw
	 * here instead of reading as zero.
	 */
	private static int charge(ItemStack stack) {
		return stack.get(LABORATORY_CHARGE).milliCharge();
	}

	@Test
	void isolatorTurnsAnOrganismIntoAnUnsequencedSequence() {
		MachineBlockEntity isolator = Lab.place("isolator");
		ItemStackHandler slots = isolator.inventory();
		ItemStack drone = Lab.organism(BEE, 0, BeeLifeStage.DRONE);
		slots.setStackInSlot(0, drone.copy());
		slots.setStackInSlot(1, new ItemStack(GeneticsContent.EMPTY_SEQUENCER.get()));
		slots.setStackInSlot(2, new ItemStack(GeneticsContent.ENZYME.get()));
		fill(isolator, ForestryFluids.BIO_ETHANOL.getFluid(100));
		// The slot is still empty after 4799 ticks, and two more ticks finish the job, so the run
		// lasts about 4800 ticks.
		Lab.run(isolator, 4799);
		assertTrue(slots.getStackInSlot(9).isEmpty());
		Lab.run(isolator, 2);
		GeneticSequenceData sequence = slots.getStackInSlot(9).get(GENETIC_SEQUENCE);
		// A fresh isolate has full quality 100 and no sequencing progress, so it still has to go
		// through the sequencer.
		assertEquals(100, sequence.quality());
		assertEquals(0, sequence.sequenced());
		// Whatever chromosome and origin the isolator picked, the stored allele must equal a
		// direct sample of the same drone at that chromosome and origin.
		assertEquals(GeneticOperations.sample(drone, sequence.allele().chromosome(), sequence.allele().origin()), sequence.allele());
		// One isolation takes 10 of the 100 mB of ethanol, consumes the single empty sequencer,
		// and leaves the enzyme at 5000 milli-charge.
		assertEquals(90, isolator.tank().getFluidAmount());
		assertEquals(5000, charge(slots.getStackInSlot(2)));
		assertTrue(slots.getStackInSlot(1).isEmpty());
	}

	@Test
	void isolatorSavesAndLoadsTheForestryOrganismItHolds() {
		ItemStack drone = Lab.organism(BEE, 0, BeeLifeStage.DRONE);
		// First confirms that the three organism helpers produce the forestry drone, sapling and
		// butterfly items, so the round trip below uses a real forestry stack.
		assertEquals(List.of(Game.id("forestry", "drone"), Game.id("forestry", "sapling"), Game.id("forestry", "butterfly")), List.of(drone, Lab.organism(TREE, 0, TreeLifeStage.SAPLING),
			Lab.organism(BUTTERFLY, 0, ButterflyLifeStage.BUTTERFLY)).stream().map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem())).toList());
		MachineBlockEntity isolator = Lab.place("isolator");
		isolator.inventory().setStackInSlot(0, drone.copy());
		MachineBlockEntity loaded = Lab.place("isolator");
		// Saves the first isolator with full metadata and loads that tag into a second one, using
		// the level's registry access for both steps; ItemStack.matches then compares both item
		// and components.
		loaded.loadWithComponents(isolator.saveWithFullMetadata(Game.level().registryAccess()), Game.level().registryAccess());
		assertTrue(ItemStack.matches(drone, loaded.inventory().getStackInSlot(0)));
	}

	@Test
	void sequencerFinishesASequenceAndTeachesItsOwner() {
		ServerPlayer owner = Game.player("sequencer-owner");
		MachineBlockEntity sequencer = Lab.place("sequencer", owner);
		ItemStackHandler slots = sequencer.inventory();
		GeneticAlleleData allele = Lab.allele(Lab.organism(BEE, 0, BeeLifeStage.DRONE), BeeChromosomes.SPECIES);
		// A sequence already 90 % done resumes at 17 280 of 19 200 ticks.
		slots.setStackInSlot(0, GeneticsContent.GENETIC_MATERIAL.get().sequence(new GeneticSequenceData(allele, 100, 90, false)));
		slots.setStackInSlot(2, new ItemStack(GeneticsContent.FLUORESCENT_DYE.get()));
		// 960 ticks are 5 % of 19 200, so progress moves from 90 to 95; another 960 ticks complete
		// the sequence.
		Lab.run(sequencer, 960);
		assertEquals(95, slots.getStackInSlot(0).get(GENETIC_SEQUENCE).sequenced());
		Lab.run(sequencer, 960);
		assertTrue(slots.getStackInSlot(0).isEmpty());
		// On completion the material leaves slot 0, an empty sequencer appears in slot 3, and the
		// dye is left at 9600 milli-charge.
		assertTrue(slots.getStackInSlot(3).is(GeneticsContent.EMPTY_SEQUENCER.get()));
		assertEquals(9600, charge(slots.getStackInSlot(2)));
		// Finishing also records the allele in the saved knowledge of the player who placed the
		// machine, looked up by that player's UUID.
		assertTrue(GeneticKnowledgeSavedData.get(Game.level()).get(owner.getUUID()).knows(GeneticKnowledgeEntry.fromAllele(allele)));
	}

	@Test
	void polymeriserAddsOneChargeAndRecyclesTheSerum() {
		MachineBlockEntity polymeriser = Lab.place("polymeriser");
		ItemStackHandler slots = polymeriser.inventory();
		// The serum starts with zero charges, and the 10 mB of bacteria plus 50 mB of raw DNA
		// cover exactly one polymerising run.
		slots.setStackInSlot(0, Lab.serum(false, 0, Lab.allele(Lab.organism(BEE, 0, BeeLifeStage.DRONE), BeeChromosomes.SPEED)));
		fill(polymeriser, GeneticsFluids.POLYMERISING_BACTERIA.stack(10));
		fill(polymeriser, GeneticsFluids.RAW_DNA.stack(50));
		Lab.run(polymeriser, 2401);
		assertEquals(1, slots.getStackInSlot(0).get(GENETIC_SERUM).charges());
		assertEquals(0, polymeriser.tank().getFluidAmount());
		assertEquals(0, polymeriser.secondaryTank().getFluidAmount());
		// Both tanks were emptied by the first run, so these extra ten ticks cannot start a second
		// run and the count stays at 1.
		Lab.run(polymeriser, 10);
		assertEquals(1, slots.getStackInSlot(0).get(GENETIC_SERUM).charges());
	}

	@Test
	void inoculatorWritesTheSerumGeneIntoBothAllelesOfALarva() {
		MachineBlockEntity inoculator = Lab.place("inoculator");
		ItemStackHandler slots = inoculator.inventory();
		// The gene comes from species index 1 while the larva is species 0, so the inoculation
		// makes a visible change.
		GeneticAlleleData gene = Lab.allele(Lab.organism(BEE, 1, BeeLifeStage.DRONE), BeeChromosomes.SPECIES);
		slots.setStackInSlot(0, Lab.organism(BEE, 0, BeeLifeStage.LARVAE));
		slots.setStackInSlot(1, Lab.serum(false, 16, gene));
		fill(inoculator, GeneticsFluids.VECTOR_BACTERIA.stack(15));
		// After 12001 ticks the larva is in slot 14, and every origin must now hold the serum's
		// gene value.
		Lab.run(inoculator, 12001);
		ItemStack larva = slots.getStackInSlot(14);
		for (GeneticAlleleData.Origin origin : GeneticAlleleData.Origin.values()) {
			assertEquals(gene.value(), GeneticOperations.sample(larva, gene.chromosome(), origin).value());
		}
		// One inoculation spends one serum charge, 16 to 15, and all 15 mB of vector bacteria.
		assertEquals(15, slots.getStackInSlot(1).get(GENETIC_SERUM).charges());
		assertEquals(0, inoculator.tank().getFluidAmount());
	}

	@Test
	void splicerAppliesAnArrayInOneAndAHalfBaseRunsForTwoGenes() {
		MachineBlockEntity splicer = Lab.place("splicer");
		ItemStackHandler slots = splicer.inventory();
		ItemStack donor = Lab.organism(BEE, 1, BeeLifeStage.DRONE);
		slots.setStackInSlot(0, Lab.organism(BEE, 0, BeeLifeStage.LARVAE));
		// A second gene, a both-ways tolerance of 1 built directly as an active allele, gives the
		// array two genes on different chromosomes.
		GeneticAlleleData hardy = new GeneticAlleleData(BEE, BeeChromosomes.TEMPERATURE_TOLERANCE.id(), new AlleleValue.ToleranceValue(ToleranceType.BOTH_1), false, GeneticAlleleData.Origin.ACTIVE);
		slots.setStackInSlot(1, Lab.serum(true, 16, Lab.allele(donor, BeeChromosomes.SPECIES), hardy));
		// 1200 × (1 + 0.5 × (2 − 1)) = 1800 ticks, at 10 000 FE a tick.
		Lab.run(splicer, 1800);
		assertTrue(slots.getStackInSlot(15).isEmpty());
		// Still unfinished at tick 1800, with stored energy down to at most 90 000, which shows
		// energy was drawn; one more tick puts the spliced larva in slot 15.
		assertTrue(splicer.energy().getEnergyStored() <= 90_000);
		Lab.run(splicer, 1);
		// Both array genes must be present in the output, and the array loses only one charge, the
		// same as a single serum.
		assertEquals(Lab.allele(donor, BeeChromosomes.SPECIES).value(), Lab.allele(slots.getStackInSlot(15), BeeChromosomes.SPECIES).value());
		assertEquals(hardy.value(), Lab.allele(slots.getStackInSlot(15), BeeChromosomes.TEMPERATURE_TOLERANCE).value());
		assertEquals(15, slots.getStackInSlot(1).get(GENETIC_SERUM).charges());
	}

	@Test
	void analyserAnalysesAnOrganismAndRecordsItForTheOwner() {
		ServerPlayer owner = Game.player("analyser-owner");
		MachineBlockEntity analyser = Lab.place("analyser", owner);
		ItemStackHandler slots = analyser.inventory();
		// Species index 2 ties the species discovery checked at the end to this drone.
		ItemStack drone = Lab.organism(BEE, 2, BeeLifeStage.DRONE);
		slots.setStackInSlot(0, drone);
		slots.setStackInSlot(2, new ItemStack(GeneticsContent.DNA_DYE.get()));
		Lab.run(analyser, 301);
		ItemStack analysed = slots.getStackInSlot(12);
		// The analysed copy is read back through its adapter, because the result of analysis is a
		// property of the stack, not a separate item.
		assertTrue(GeneticOrganismAdapters.forStack(analysed).read(analysed).isAnalyzed());
		assertEquals(4000, charge(slots.getStackInSlot(2)));
		assertTrue(GeneticKnowledgeSavedData.get(Game.level()).get(owner.getUUID()).knows(new GeneticSpeciesDiscovery(BEE, Lab.species(BEE, 2).id())));
	}

	@Test
	void genePoolDissolvesAQueenIntoFiftyRawDna() {
		MachineBlockEntity genepool = Lab.place("genepool");
		ItemStackHandler slots = genepool.inventory();
		slots.setStackInSlot(0, Lab.organism(BEE, 0, BeeLifeStage.QUEEN));
		slots.setStackInSlot(2, new ItemStack(GeneticsContent.ENZYME.get()));
		fill(genepool, ForestryFluids.BIO_ETHANOL.getFluid(100));
		// A queen yields 50 mB of raw DNA for 60 mB of ethanol, 100 down to 40, and 2500
		// milli-charge of enzyme, leaving 7500, all within 400 ticks.
		Lab.run(genepool, 400);
		assertTrue(slots.getStackInSlot(0).isEmpty());
		assertTrue(genepool.outputTank().getFluid().is(GeneticsFluids.RAW_DNA.fluid()));
		assertEquals(50, genepool.outputTank().getFluidAmount());
		assertEquals(40, genepool.tank().getFluidAmount());
		assertEquals(7500, charge(slots.getStackInSlot(2)));
	}

	@Test
	void incubatorBrewsGrowthMediumAndRaisesLarvaeIntoDrones() {
		MachineBlockEntity medium = Lab.place("incubator");
		// Two incubators run side by side: one makes growth medium fluid from water and growth
		// medium items, the other raises a larva in that fluid.
		medium.inventory().setStackInSlot(2, new ItemStack(GeneticsContent.GROWTH_MEDIUM.get(), 16));
		fill(medium, new FluidStack(Fluids.WATER, 4000));
		MachineBlockEntity nursery = Lab.place("incubator");
		ItemStack larva = Lab.organism(BEE, 0, BeeLifeStage.LARVAE);
		nursery.inventory().setStackInSlot(2, larva);
		fill(nursery, GeneticsFluids.GROWTH_MEDIUM.stack(1000));
		medium.energy().receiveEnergy(100_000, false);
		nursery.energy().receiveEnergy(100_000, false);
		// Energy is given once up front and the whole level is ticked, so both machines advance
		// together for 4000 ticks.
		Game.level().tick(4000);
		int made = medium.outputTank().getFluidAmount();
		// The amount is only required to be a positive multiple of 25 mB; the water check below
		// ties it to water used one for one.
		assertTrue(made > 0 && made % 25 == 0, "growth medium made " + made);
		assertTrue(medium.outputTank().getFluid().is(GeneticsFluids.GROWTH_MEDIUM.fluid()));
		assertEquals(4000 - made, medium.tank().getFluidAmount());
		assertTrue(nursery.inventory().getStackInSlot(2).isEmpty());
		// Raising the larva costs 50 of the 1000 mB of medium and moves the grown organism from
		// slot 2 to slot 9.
		assertEquals(950, nursery.tank().getFluidAmount());
		assertEquals(BeeLifeStage.DRONE, GeneticOrganismAdapters.forStack(nursery.inventory().getStackInSlot(9)).lifeStage(nursery.inventory().getStackInSlot(9)));
	}

	@Test
	void acclimatiserRaisesTemperatureToleranceWithBlazePowder() {
		MachineBlockEntity acclimatiser = Lab.place("acclimatiser");
		ItemStackHandler slots = acclimatiser.inventory();
		ItemStack drone = Lab.organism(BEE, 0, BeeLifeStage.DRONE);
		// The tolerance before treatment is captured so the expected value after it can be derived
		// from it.
		ToleranceType before = (ToleranceType) Lab.allele(drone, BeeChromosomes.TEMPERATURE_TOLERANCE).value().javaValue();
		slots.setStackInSlot(0, drone);
		slots.setStackInSlot(1, new ItemStack(Items.BLAZE_POWDER));
		acclimatiser.energy().receiveEnergy(100_000, false);
		Game.level().tick(3000);
		// The blaze powder is consumed by the treatment.
		assertTrue(slots.getStackInSlot(1).isEmpty());
		for (GeneticAlleleData.Origin origin : GeneticAlleleData.Origin.values()) {
			ToleranceType after = (ToleranceType) GeneticOperations.sample(slots.getStackInSlot(0), BeeChromosomes.TEMPERATURE_TOLERANCE.id(), origin).value().javaValue();
			// Every origin must have its upward tolerance raised by one, capped at 5, so a drone
			// already at 5 would stay at 5.
			assertEquals(Math.min(5, before.up + 1), after.up);
		}
	}

	@Test
	void laboratoryMachineTakesNoFluidAndShowsItsItem() {
		MachineBlockEntity stand = Lab.place("laboratory_machine");
		stand.inventory().setStackInSlot(0, new ItemStack(Items.WHEAT));
		// Filling from the north must accept nothing, since the stand has no tank to fill.
		assertEquals(0, stand.fluidHandler(Direction.NORTH).fill(new FluidStack(Fluids.WATER, 1000), EXECUTE));
		var rendered = Minecraft.getInstance().getItemRenderer().renderedStacks;
		// The item renderer keeps a list of rendered stacks; clearing it first means the first
		// entry afterwards comes from this render call.
		rendered.clear();
		@SuppressWarnings("unchecked")
		var provider = (BlockEntityRendererProvider<MachineBlockEntity>) Game.start().blockEntityRenderers().get(stand.getType());
		// Looks up the renderer provider registered for the stand's block entity type, checks that
		// it builds a LabStandRenderer, and renders the stand once.
		assertInstanceOf(LabStandRenderer.class, provider.create(null)).render(stand, 0, new PoseStack(), null, 0, 0);
		assertTrue(rendered.getFirst().is(Items.WHEAT));
	}

	@Test
	void jadeShowsStateProgressEnergyTanksAndReagentCharge() {
		MachineBlockEntity genepool = Lab.place("genepool");
		genepool.inventory().setStackInSlot(0, Lab.organism(BEE, 0, BeeLifeStage.QUEEN));
		genepool.inventory().setStackInSlot(2, new ItemStack(GeneticsContent.ENZYME.get()));
		fill(genepool, ForestryFluids.BIO_ETHANOL.getFluid(100));
		// Stopping at 200 of the 400-tick job puts progress at 50 and leaves the enzyme partway
		// through its charge.
		Lab.run(genepool, 200);
		List<String> lines = JadeHost.tooltipFor(Game.level(), genepool.getBlockPos(), Game.player("jade-viewer")).stream()
			.map(Game::text).filter(line -> line.contains("binniegenetics")).toList();
		// The expected lines hold untranslated keys with their arguments. The first line shows the
		// running state, 50 % progress and 99 980 of 100k energy. The second shows 70 mB of
		// ethanol after 30 of the queen's 60 mB. The third shows 8750 of 10k enzyme charge with
		// 2500 per run.
		assertEquals(List.of(
			"jade.binniegenetics.compact_runningjade.binniegenetics.compact_progress(50)jade.binniegenetics.compact_energy(99980,100k)",
			"jade.binniegenetics.compact_tank(jade.binniegenetics.primary_short," + ForestryFluids.BIO_ETHANOL.getFluid(1).getHoverName().getString() + ",70,16k)",
			"jade.binniegenetics.compact_reagent(8750,10k,2500)"), lines);
	}
}
