/*
 * Builds the fixed set of example recipes that a JEI integration shows for each genetics machine
 * and the gene bank, grouped by category name. `build` makes sample flower and bee stacks,
 * alleles, sequences and serums once. It turns them into recipe entries through the small
 * `add…`/`recipe` helpers, which all funnel into one mutable map keyed by category. The map is
 * then copied into unmodifiable lists and checked against a fixed total before it is returned.
 */
package fenrerel.genetics.jei;

import fenrerel.bees.registry.FenrerelBeesContent;
import fenrerel.botany.api.genetics.FlowerLifeStage;
import fenrerel.botany.genetics.FlowerChromosomes;
import fenrerel.botany.genetics.FlowerSpeciesType;
import fenrerel.botany.registry.BotanyContent;
import fenrerel.core.registry.FenrerelDataComponents;
import fenrerel.genetics.api.GeneticOperations;
import fenrerel.genetics.api.GeneticOrganismAdapters;
import fenrerel.genetics.data.GeneticAlleleData;
import fenrerel.genetics.data.GeneticSequenceData;
import fenrerel.genetics.data.GeneticSerumData;
import fenrerel.genetics.data.LaboratoryChargeData;
import fenrerel.genetics.item.GeneticMaterialItem;
import fenrerel.genetics.machine.GeneticsMachineProcesses;
import fenrerel.genetics.registry.GeneticsContent;
import fenrerel.genetics.registry.GeneticsFluids;

import forestry.api.apiculture.genetics.BeeLifeStage;
import forestry.core.platform.fluids.ForestryFluids;
import forestry.core.platform.util.SpeciesUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;

public class GeneticsJeiRecipes {
	/**
	 * Machine category names; each one is also the middle path segment of a recipe id and part of
	 * its tooltip translation key.
	 */
	public static final List<String> MACHINES = List.of("isolator","sequencer","polymeriser","inoculator","splicer","analyser","genepool","incubator","acclimatiser");
	/**
	 * The nine machine names plus "gene_bank" as a tenth category, which has no machine entry of
	 * its own; `add` can only file recipes under one of these names.
	 */
	public static final List<String> CATEGORIES = Stream.concat(MACHINES.stream(), Stream.of("gene_bank")).toList();
	/**
	 * Sum of recipes added by `build`, per category: isolator 1, sequencer 2, gene_bank 2,
	 * polymeriser 2, inoculator 2, splicer 1, analyser 2, genepool 1, incubator 9, acclimatiser 9,
	 * totalling 31. Adding or removing an example requires changing this number too.
	 */
	public static final int EXPECTED_EXAMPLE_COUNT = 31;
	private GeneticsJeiRecipes() {}

	/**
	 * Returns every category from `CATEGORIES`, even ones with no recipes, with unmodifiable
	 * lists. With no flower species registered it returns all-empty lists and skips the count
	 * check.
	 */
	public static Map<String, List<GeneticsJeiRecipe>> build() {
		var result = new LinkedHashMap<String, List<GeneticsJeiRecipe>>();
		// Pre-creating a list per category lets `add` call `get(...).add` without a null check.
		for (var machine : CATEGORIES) result.put(machine, new ArrayList<>());
		var species = FlowerSpeciesType.get().getAllSpecies();
		if (species.isEmpty()) return freeze(result);
		var recipient = species.getFirst().createIndividual().createStack(FlowerLifeStage.FLOWER);
		var manipulableRecipient = species.getFirst().createIndividual().createStack(FlowerLifeStage.POLLEN);
		// Uses the second species as donor when there is one; with a single species, `min(1, 0)`
		// picks index 0, so donor and recipient share a species.
		var donor = species.get(Math.min(1, species.size() - 1)).createIndividual().createStack(FlowerLifeStage.FLOWER);
		// Samples the donor's active primary-colour allele and its inactive stem allele, so the
		// isolator example can show one sequence of each origin.
		var active = GeneticOperations.sample(donor, FlowerChromosomes.PRIMARY_COLOR.id(), GeneticAlleleData.Origin.ACTIVE);
		var inactive = GeneticOperations.sample(donor, FlowerChromosomes.STEM.id(), GeneticAlleleData.Origin.INACTIVE);
		// Unsequenced sequence items at quality 100 and 85, built from those samples.
		var activeUnsequenced = GeneticsContent.GENETIC_MATERIAL.get().sequence(GeneticSequenceData.unsequenced(active, 100));
		var inactiveUnsequenced = GeneticsContent.GENETIC_MATERIAL.get().sequence(GeneticSequenceData.unsequenced(inactive, 85));
		// Serum data arguments are (alleles, quality, charges). The charge counts below are 0
		// (uncharged), 1 (one polymeriser pass) and 16 (full example). Arrays hold both alleles at
		// quality 95.
		var unchargedSerumData = new GeneticSerumData(List.of(active), 100, 0);
		// Bee samples come from the default bee species as a drone and from the first chromosome
		// of the bee karyotype; they are used only for the gene bank outputs.
		var beeDonor = SpeciesUtil.BEE_TYPE.get().getDefaultSpecies().createIndividual().createStack(BeeLifeStage.DRONE);
		var beeChromosome = SpeciesUtil.BEE_TYPE.get().getKaryotype().getChromosomes().getFirst();
		var beeActive = GeneticOperations.sample(beeDonor, beeChromosome.id(), GeneticAlleleData.Origin.ACTIVE);
		var beeSerum = GeneticsContent.GENETIC_MATERIAL.get().serum(new GeneticSerumData(List.of(beeActive), 100, 0), false);
		var beeArray = GeneticsContent.GENETIC_MATERIAL.get().serum(new GeneticSerumData(List.of(beeActive), 100, 0), true);
		var unchargedArrayData = new GeneticSerumData(List.of(active, inactive), 95, 0);
		var serumData = new GeneticSerumData(List.of(active), 100, 16);
		var arrayData = new GeneticSerumData(List.of(active, inactive), 95, 16);
		var oncePolymerisedSerumData = new GeneticSerumData(List.of(active), 100, 1);
		var oncePolymerisedArrayData = new GeneticSerumData(List.of(active, inactive), 95, 1);
		var unchargedSerum = GeneticsContent.GENETIC_MATERIAL.get().serum(unchargedSerumData, false);
		var unchargedArray = GeneticsContent.GENETIC_MATERIAL.get().serum(unchargedArrayData, true);
		var serum = GeneticsContent.GENETIC_MATERIAL.get().serum(serumData, false);
		var array = GeneticsContent.GENETIC_MATERIAL.get().serum(arrayData, true);
		var oncePolymerisedSerum = GeneticsContent.GENETIC_MATERIAL.get().serum(oncePolymerisedSerumData, false);
		var oncePolymerisedArray = GeneticsContent.GENETIC_MATERIAL.get().serum(oncePolymerisedArrayData, true);
		// Legacy serum stacks copied at 0 and 16 charges, used as polymeriser input and output
		// alternatives.
		var legacySerums = withCharges(GeneticsContent.legacySerumStacks(false), 0);
		var legacySerumArrays = withCharges(GeneticsContent.legacySerumStacks(true), 0);
		var fullLegacySerums = withCharges(GeneticsContent.legacySerumStacks(false), 16);
		var fullLegacySerumArrays = withCharges(GeneticsContent.legacySerumStacks(true), 16);
		// Serum application targets the pollen-stage stack. `spliced` is built the same way as
		// `arrayInoculated`, from the array data.
		var inoculated = GeneticOperations.applySerum(manipulableRecipient, serumData);
		var arrayInoculated = GeneticOperations.applySerum(manipulableRecipient, arrayData);
		var spliced = GeneticOperations.applySerum(manipulableRecipient, arrayData);
		var analysed = GeneticOrganismAdapters.forStack(recipient).analyze(recipient);
		// Works on a copy so `activeUnsequenced` keeps its unanalysed sequence for the recipes
		// that still use it.
		var analysedSequence = activeUnsequenced.copy();
		analysedSequence.set(FenrerelDataComponents.GENETIC_SEQUENCE, activeUnsequenced.get(FenrerelDataComponents.GENETIC_SEQUENCE).analyzedCopy());
		var allIndividuals = individualAlternatives(false);
		var manipulableIndividuals = individualAlternatives(true);

		// Output alternatives cycle between the active and inactive sequence samples, while inputs
		// cycle over every individual from every organism adapter.
		add(result, recipe("isolator","chromosome",List.of(donor),List.of(new ItemStack(GeneticsContent.EMPTY_SEQUENCER.get())),List.of(new ItemStack(GeneticsContent.ENZYME.get())),List.of(activeUnsequenced),List.of(ForestryFluids.BIO_ETHANOL.getFluid(10)),List.of(),GeneticsMachineProcesses.ISOLATOR_OPERATION.baseDuration(),GeneticsMachineProcesses.ISOLATOR_OPERATION.energyPerTick()).withInputAlternatives(allIndividuals).withOutputAlternatives(List.of(activeUnsequenced, inactiveUnsequenced)));
		add(result, recipe("sequencer","active",List.of(activeUnsequenced),List.of(new ItemStack(GeneticsContent.DATABASE.get())),List.of(new ItemStack(GeneticsContent.FLUORESCENT_DYE.get())),List.of(new ItemStack(GeneticsContent.EMPTY_SEQUENCER.get())),List.of(),List.of(),GeneticsMachineProcesses.SEQUENCER_OPERATION.baseDuration(),GeneticsMachineProcesses.SEQUENCER_OPERATION.energyPerTick()));
		add(result, recipe("sequencer","inactive",List.of(inactiveUnsequenced),List.of(new ItemStack(GeneticsContent.DATABASE.get())),List.of(new ItemStack(GeneticsContent.FLUORESCENT_DYE.get())),List.of(new ItemStack(GeneticsContent.EMPTY_SEQUENCER.get())),List.of(),List.of(),GeneticsMachineProcesses.SEQUENCER_OPERATION.baseDuration(),GeneticsMachineProcesses.SEQUENCER_OPERATION.energyPerTick()));
		// Gene bank examples take a blank serum or array plus the bee database and take 1 tick at
		// 0 energy.
		add(result, recipe("gene_bank","serum",List.of(GeneticsContent.GENETIC_MATERIAL.get().blank(GeneticMaterialItem.Kind.SERUM)),List.of(new ItemStack(FenrerelBeesContent.BEE_DATABASE.get())),List.of(),List.of(beeSerum),List.of(),List.of(),1,0));
		add(result, recipe("gene_bank","serum_array",List.of(GeneticsContent.GENETIC_MATERIAL.get().blank(GeneticMaterialItem.Kind.SERUM_ARRAY)),List.of(new ItemStack(FenrerelBeesContent.BEE_DATABASE.get())),List.of(),List.of(beeArray),List.of(),List.of(),1,0));
		// Duration and fluids are scaled by 16. For example, 160 bacteria and 800 raw DNA are 10
		// and 50 per charge times 16, and a base duration of 20 would show 320 ticks.
		add(result, recipe("polymeriser","serum",List.of(unchargedSerum),List.of(),List.of(),List.of(oncePolymerisedSerum),List.of(GeneticsFluids.POLYMERISING_BACTERIA.stack(160),GeneticsFluids.RAW_DNA.stack(800)),List.of(),GeneticsMachineProcesses.POLYMERISER_OPERATION.baseDuration() * 16,GeneticsMachineProcesses.POLYMERISER_OPERATION.energyPerTick()).withInputAlternatives(legacySerums).withOutputAlternatives(fullLegacySerums));
		var chargedGold = new ItemStack(Items.GOLD_NUGGET);
		// The gold nugget is given a full laboratory charge so it displays as the catalyst of the
		// accelerated array recipe.
		chargedGold.set(FenrerelDataComponents.LABORATORY_CHARGE, LaboratoryChargeData.full());
		// Double the serum recipe's fluids (320 and 1600) and a ×32 duration multiplier on the
		// accelerated operation's base duration.
		add(result, recipe("polymeriser","array_accelerated",List.of(unchargedArray),List.of(chargedGold),List.of(),List.of(oncePolymerisedArray),List.of(GeneticsFluids.POLYMERISING_BACTERIA.stack(320),GeneticsFluids.RAW_DNA.stack(1600)),List.of(),GeneticsMachineProcesses.POLYMERISER_ACCELERATED_OPERATION.baseDuration() * 32,GeneticsMachineProcesses.POLYMERISER_ACCELERATED_OPERATION.energyPerTick()).withInputAlternatives(legacySerumArrays).withOutputAlternatives(fullLegacySerumArrays));
		// Inoculator and splicer alternatives use only stacks the adapter reports as
		// DNA-manipulable.
		add(result, recipe("inoculator","flower_pollen",List.of(manipulableRecipient),List.of(serum),List.of(),List.of(inoculated),List.of(GeneticsFluids.VECTOR_BACTERIA.stack(15)),List.of(),GeneticsMachineProcesses.INOCULATOR_OPERATION.baseDuration(),GeneticsMachineProcesses.INOCULATOR_OPERATION.energyPerTick()).withInputAlternatives(manipulableIndividuals).withOutputAlternatives(manipulableIndividuals));
		// An array inoculation is shown at twice the base inoculator duration.
		add(result, recipe("inoculator","array_pollen",List.of(manipulableRecipient),List.of(array),List.of(),List.of(arrayInoculated),List.of(GeneticsFluids.VECTOR_BACTERIA.stack(15)),List.of(),GeneticsMachineProcesses.INOCULATOR_OPERATION.baseDuration() * 2,GeneticsMachineProcesses.INOCULATOR_OPERATION.energyPerTick()).withInputAlternatives(manipulableIndividuals).withOutputAlternatives(manipulableIndividuals));
		// Multiplying before dividing keeps the integer result close. For example, a base of 101
		// gives 303 / 2 = 151 ticks, not 101 / 2 * 3 = 150.
		add(result, recipe("splicer","array",List.of(manipulableRecipient),List.of(array),List.of(),List.of(spliced),List.of(),List.of(),GeneticsMachineProcesses.SPLICER_OPERATION.baseDuration() * 3 / 2,GeneticsMachineProcesses.SPLICER_OPERATION.energyPerTick()).withInputAlternatives(manipulableIndividuals).withOutputAlternatives(manipulableIndividuals));
		add(result, recipe("analyser","flower",List.of(recipient),List.of(),List.of(new ItemStack(GeneticsContent.DNA_DYE.get())),List.of(analysed),List.of(),List.of(),GeneticsMachineProcesses.ANALYSER_OPERATION.baseDuration(),GeneticsMachineProcesses.ANALYSER_OPERATION.energyPerTick()).withInputAlternatives(allIndividuals));
		add(result, recipe("analyser","sequence",List.of(activeUnsequenced),List.of(),List.of(new ItemStack(GeneticsContent.DNA_DYE.get())),List.of(analysedSequence),List.of(),List.of(),GeneticsMachineProcesses.ANALYSER_OPERATION.baseDuration(),GeneticsMachineProcesses.ANALYSER_OPERATION.energyPerTick()));
		// The genepool turns the flower plus 12 bio-ethanol into 10 raw DNA, with enzyme as
		// reagent and no item output.
		add(result, recipe("genepool","flower",List.of(recipient),List.of(),List.of(new ItemStack(GeneticsContent.ENZYME.get())),List.of(),List.of(ForestryFluids.BIO_ETHANOL.getFluid(12)),List.of(GeneticsFluids.RAW_DNA.stack(10)),GeneticsMachineProcesses.GENEPOOL_OPERATION.baseDuration(),GeneticsMachineProcesses.GENEPOOL_OPERATION.energyPerTick()).withInputAlternatives(allIndividuals));
		// Incubator examples have no item input or catalyst. Only the reagent, fluids and an
		// optional item output are shown.
		addIncubator(result, "growth_medium", new ItemStack(GeneticsContent.GROWTH_MEDIUM.get()), new FluidStack(Fluids.WATER, 25), GeneticsFluids.GROWTH_MEDIUM.stack(25));
		addIncubator(result, "bacteria", new ItemStack(Items.WHEAT), GeneticsFluids.GROWTH_MEDIUM.stack(25), GeneticsFluids.BACTERIA.stack(5));
		addIncubator(result, "bacteria_growth", new ItemStack(GeneticsContent.GROWTH_MEDIUM.get()), GeneticsFluids.BACTERIA.stack(1), GeneticsFluids.BACTERIA.stack(5));
		addIncubator(result, "enzyme", new ItemStack(Items.SUGAR), GeneticsFluids.BACTERIA.stack(2), FluidStack.EMPTY, new ItemStack(GeneticsContent.ENZYME.get()));
		addIncubator(result, "polymerising_growth", new ItemStack(GeneticsContent.GROWTH_MEDIUM.get()), GeneticsFluids.POLYMERISING_BACTERIA.stack(1), GeneticsFluids.POLYMERISING_BACTERIA.stack(5));
		addIncubator(result, "vector_growth", new ItemStack(GeneticsContent.GROWTH_MEDIUM.get()), GeneticsFluids.VECTOR_BACTERIA.stack(1), GeneticsFluids.VECTOR_BACTERIA.stack(5));
		addIncubator(result, "polymerising", new ItemStack(Items.WHITE_DYE), GeneticsFluids.BACTERIA.stack(10), GeneticsFluids.POLYMERISING_BACTERIA.stack(10));
		addIncubator(result, "vector", new ItemStack(Items.BLAZE_POWDER), GeneticsFluids.BACTERIA.stack(10), GeneticsFluids.VECTOR_BACTERIA.stack(10));
		// The bee larvae example grows into a drone of the same default species using 50 growth
		// medium.
		var larvae = SpeciesUtil.BEE_TYPE.get().getDefaultSpecies().createIndividual().createStack(BeeLifeStage.LARVAE);
		var drone = SpeciesUtil.BEE_TYPE.get().getDefaultSpecies().createIndividual().createStack(BeeLifeStage.DRONE);
		addIncubator(result, "bee_larvae", larvae, GeneticsFluids.GROWTH_MEDIUM.stack(50), FluidStack.EMPTY, drone);
		// Acid and alkaline pH examples keep the recipient unchanged as output, with mulch or ash
		// as reagent.
		add(result, recipe("acclimatiser","ph_acid",List.of(recipient),List.of(),List.of(new ItemStack(BotanyContent.POWDER_MULCH.get())),List.of(recipient),List.of(),List.of(),GeneticsMachineProcesses.INDEFINITE_OPERATION.baseDuration(),GeneticsMachineProcesses.INDEFINITE_OPERATION.energyPerTick()).withInputAlternatives(allIndividuals));
		add(result, recipe("acclimatiser","ph_alkaline",List.of(recipient),List.of(),List.of(new ItemStack(BotanyContent.POWDER_ASH.get())),List.of(recipient),List.of(),List.of(),GeneticsMachineProcesses.INDEFINITE_OPERATION.baseDuration(),GeneticsMachineProcesses.INDEFINITE_OPERATION.energyPerTick()));
		addAcclimatiser(result, "temperature_blaze_powder", recipient, Items.BLAZE_POWDER);
		addAcclimatiser(result, "temperature_blaze_rod", recipient, Items.BLAZE_ROD);
		addAcclimatiser(result, "temperature_lava", recipient, Items.LAVA_BUCKET);
		addAcclimatiser(result, "temperature_snow", recipient, Items.SNOWBALL);
		addAcclimatiser(result, "temperature_ice", recipient, Items.ICE);
		addAcclimatiser(result, "humidity_water", recipient, Items.WATER_BUCKET);
		addAcclimatiser(result, "humidity_sand", recipient, Items.SAND);
		// Must run after every acclimatiser recipe is added. It sets input and output alternatives
		// to all individuals on each acclimatiser entry, including the ones added through
		// `addAcclimatiser`.
		result.get("acclimatiser").replaceAll(recipe -> recipe.withInputAlternatives(allIndividuals).withOutputAlternatives(allIndividuals));
		var frozen = freeze(result);
		// Counts entries across all categories after freezing, so the check sees exactly what is
		// returned.
		var count = frozen.values().stream().mapToInt(List::size).sum();
		// Fails the whole build rather than returning a set that differs from
		// `EXPECTED_EXAMPLE_COUNT`.
		if (count != EXPECTED_EXAMPLE_COUNT) throw new IllegalStateException("Expected " + EXPECTED_EXAMPLE_COUNT + " JEI examples, got " + count);
		return frozen;
	}

	/**
	 * Incubator example with no item output; passes `ItemStack.EMPTY`, which the full overload
	 * turns into an empty output list.
	 */
	private static void addIncubator(Map<String, List<GeneticsJeiRecipe>> result, String name, ItemStack reagent, FluidStack input, FluidStack output) {
		addIncubator(result, name, reagent, input, output, ItemStack.EMPTY);
	}

	/**
	 * Empty item or fluid stacks become empty lists instead of single-element lists holding an
	 * empty stack. Both incubator entry points use the indefinite operation's duration and energy.
	 */
	private static void addIncubator(Map<String, List<GeneticsJeiRecipe>> result, String name, ItemStack reagent, FluidStack input, FluidStack output, ItemStack itemOutput) {
		add(result, recipe("incubator", name, List.of(), List.of(), List.of(reagent), itemOutput.isEmpty() ? List.of() : List.of(itemOutput), input.isEmpty() ? List.of() : List.of(input), output.isEmpty() ? List.of() : List.of(output), GeneticsMachineProcesses.INDEFINITE_OPERATION.baseDuration(), GeneticsMachineProcesses.INDEFINITE_OPERATION.energyPerTick()));
	}

	/**
	 * Acclimatiser example whose output is the unchanged recipient; alternatives are attached
	 * later in `build`.
	 */
	private static void addAcclimatiser(Map<String, List<GeneticsJeiRecipe>> result, String name, ItemStack recipient, Item reagent) {
		add(result, recipe("acclimatiser", name, List.of(recipient), List.of(), List.of(new ItemStack(reagent)), List.of(recipient), List.of(), List.of(), GeneticsMachineProcesses.INDEFINITE_OPERATION.baseDuration(), GeneticsMachineProcesses.INDEFINITE_OPERATION.energyPerTick()));
	}

	/**
	 * The id is namespace "binniegenetics" with path jei/<machine>/<name>, for example
	 * jei/sequencer/active. Both trailing lists are passed empty for every example.
	 */
	private static GeneticsJeiRecipe recipe(String machine, String name, List<ItemStack> inputs, List<ItemStack> catalysts, List<ItemStack> reagents, List<ItemStack> outputs, List<FluidStack> fluidsIn, List<FluidStack> fluidsOut, int duration, int energy) {
		return new GeneticsJeiRecipe(ResourceLocation.fromNamespaceAndPath("binniegenetics", "jei/" + machine + "/" + name), machine, inputs, catalysts, reagents, outputs, fluidsIn, fluidsOut, duration, energy, operationTooltip(machine, name), List.of(), List.of());
	}

	/**
	 * Enumerates every life stage of every species of every registered organism adapter. Empty
	 * stacks are skipped, and with `manipulableOnly` set, only stacks the adapter accepts for DNA
	 * manipulation are kept. The list is returned unmodifiable.
	 */
	private static List<ItemStack> individualAlternatives(boolean manipulableOnly) {
		var result = new ArrayList<ItemStack>();
		for (var adapter : GeneticOrganismAdapters.all()) {
			var type = adapter.speciesType();
			for (var species : type.getAllSpecies()) {
				for (var stage : type.getLifeStages()) {
					var stack = species.createStack(stage);
					if (!stack.isEmpty() && (!manipulableOnly || adapter.isDnaManipulable(stack))) result.add(stack);
				}
			}
		}
		return List.copyOf(result);
	}

	/**
	 * Incubator recipes each get their own key, for example
	 * jei.binniegenetics.incubator.contract.enzyme. Every other category shares one key per
	 * machine, such as jei.binniegenetics.splicer.contract.
	 */
	private static Component operationTooltip(String machine, String name) {
		if (machine.equals("incubator")) return Component.translatable("jei.binniegenetics.incubator.contract." + name);
		return Component.translatable("jei.binniegenetics." + machine + ".contract");
	}

	/**
	 * Precondition: the recipe's machine must be one of the `CATEGORIES` keys; any other name
	 * makes `get` return null and the call throw.
	 */
	private static void add(Map<String, List<GeneticsJeiRecipe>> result, GeneticsJeiRecipe recipe) { result.get(recipe.machine()).add(recipe); }

	/**
	 * Returns unmodifiable copies of the source stacks with the serum charge count replaced and
	 * alleles and quality kept. Stacks without a serum component are copied unchanged, and the
	 * source stacks are never modified.
	 */
	private static List<ItemStack> withCharges(List<ItemStack> source, int charges) {
		var result = new ArrayList<ItemStack>(source.size());
		for (var stack : source) {
			var copy = stack.copy();
			var serum = copy.get(FenrerelDataComponents.GENETIC_SERUM);
			if (serum != null) copy.set(FenrerelDataComponents.GENETIC_SERUM, new GeneticSerumData(serum.alleles(), serum.quality(), charges));
			result.add(copy);
		}
		return List.copyOf(result);
	}

	/**
	 * Copies each category list with `List.copyOf`, which rejects null entries, and wraps the
	 * result in an unmodifiable `Map.copyOf`.
	 */
	private static Map<String, List<GeneticsJeiRecipe>> freeze(Map<String, List<GeneticsJeiRecipe>> input) {
		var result = new LinkedHashMap<String, List<GeneticsJeiRecipe>>();
		input.forEach((key, value) -> result.put(key, List.copyOf(value)));
		return Map.copyOf(result);
	}
}
