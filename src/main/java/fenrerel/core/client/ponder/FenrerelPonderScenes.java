/*
 * Builds the Ponder tutorial scenes for the genetics machines, the alveary upgrade blocks and
 * flower breeding, and binds each scene to the item ids it explains. Each scene method records
 * world, overlay and idle instructions on a SceneBuilder in order. The timing comes only from the
 * idle calls between them, because the text and callout helpers schedule an overlay and return at
 * once. Station scenes share one layout built by setupStation: the machine sits at machinePos, the
 * input is thrown in from the west and the output is shown two blocks east. Example ingredients
 * come from the genetics JEI recipe table, looked up by machine and id suffix. They become item
 * icons, bucket icons, generated requirement sentences, and pipes and tanks whose displayed fluid
 * is set through their block entity.
 */
package fenrerel.core.client.ponder;

import fenrerel.core.machine.MachineBlockEntity;
import fenrerel.core.ponder.PonderFluidPipeBlock;
import fenrerel.core.ponder.PonderFluidPipeBlockEntity;
import fenrerel.core.registry.CoreRegistries;
import fenrerel.genetics.api.GeneticOrganismAdapters;
import fenrerel.genetics.client.GeneticsPonderGuiPreview;
import fenrerel.genetics.jei.GeneticsJeiRecipe;
import fenrerel.genetics.jei.GeneticsJeiRecipes;

import forestry.api.apiculture.genetics.BeeLifeStage;
import forestry.core.platform.util.SpeciesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.EntityElement;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidUtil;

/**
 * Holds only static storyboard methods and helpers; the private constructor keeps it from being
 * instantiated.
 */
public class FenrerelPonderScenes {

	private FenrerelPonderScenes() {}

	/**
	 * Registers one storyboard per machine under the shared "genetics_station" schematic, then the
	 * combined pipeline scene for nine genetics machines, then the alveary and botany scenes, each
	 * for its own group of ids. An id listed in more than one forComponents call, such as the
	 * isolator, is bound to each of those scenes.
	 */
	public static void register(PonderSceneRegistrationHelper<ResourceLocation> helper) {
		helper.forComponents(id("binniegenetics", "isolator"))
			.addStoryBoard("genetics_station", FenrerelPonderScenes::isolator);
		helper.forComponents(id("binniegenetics", "sequencer"))
			.addStoryBoard("genetics_station", FenrerelPonderScenes::sequencer);
		helper.forComponents(id("binniegenetics", "polymeriser"))
			.addStoryBoard("genetics_station", FenrerelPonderScenes::polymeriser);
		helper.forComponents(id("binniegenetics", "inoculator"))
			.addStoryBoard("genetics_station", FenrerelPonderScenes::inoculator);
		helper.forComponents(id("binniegenetics", "splicer"))
			.addStoryBoard("genetics_station", FenrerelPonderScenes::splicer);
		helper.forComponents(id("binniegenetics", "analyser"))
			.addStoryBoard("genetics_station", FenrerelPonderScenes::analyser);
		helper.forComponents(id("binniegenetics", "genepool"))
			.addStoryBoard("genetics_station", FenrerelPonderScenes::genePool);
		helper.forComponents(id("binniegenetics", "incubator"))
			.addStoryBoard("genetics_station", FenrerelPonderScenes::incubator);
		helper.forComponents(id("binniegenetics", "acclimatiser"))
			.addStoryBoard("genetics_station", FenrerelPonderScenes::acclimatiser);
		// The Lab Stand gets only its station scene; it is not in the pipeline group below.
		helper.forComponents(id("binniegenetics", "laboratory_machine"))
			.addStoryBoard("genetics_station", FenrerelPonderScenes::labStand);
		helper.forComponents(
			id("binniegenetics", "isolator"),
			id("binniegenetics", "sequencer"),
			id("binniegenetics", "polymeriser"),
			id("binniegenetics", "inoculator"),
			id("binniegenetics", "splicer"),
			id("binniegenetics", "analyser"),
			id("binniegenetics", "genepool"),
			id("binniegenetics", "incubator"),
			id("binniegenetics", "acclimatiser")
		).addStoryBoard("genetics_pipeline", FenrerelPonderScenes::geneticsPipeline);

		helper.forComponents(
			id("binniebees", "alveary_mutator"),
			id("binniebees", "alveary_frame"),
			id("binniebees", "alveary_rain_shield"),
			id("binniebees", "alveary_lighting"),
			id("binniebees", "alveary_stimulator"),
			id("binniebees", "alveary_hatchery"),
			id("binniebees", "alveary_transmission")
		).addStoryBoard("alveary_components", FenrerelPonderScenes::alvearyComponents);
		helper.forComponents(
			id("binniebotany", "flower"),
			id("binniebotany", "pollen"),
			id("binniebotany", "seed"),
			id("binniebotany", "soil_meter")
		).addStoryBoard("botany_breeding", FenrerelPonderScenes::botanyBreeding);
	}

	/**
	 * Walks the isolator, sequencer, polymeriser and inoculator along one row at z = 2, revealing
	 * each station as it is explained, and ends with a Raw DNA pipe feeding the polymeriser. Each
	 * text is followed by an idle of its duration plus 11 ticks (65 → 76, 60 → 71), so one message
	 * is gone before the next appears.
	 */
	public static void geneticsPipeline(final SceneBuilder scene, final SceneBuildingUtil util) {
		scene.title("genetics_pipeline", "Genetics Machine Workflow");
		// The 11-wide plate holds the four stations from x = 0 to x = 10, viewed at 0.64 scale.
		scene.configureBasePlate(0, 0, 11);
		scene.scaleSceneView(0.64f);

		// Built once and reused for every lookup in this scene. A missing example makes recipe
		// throw, so the scene fails while it is being built.
		final Map<String, List<GeneticsJeiRecipe>> examples = GeneticsJeiRecipes.build();
		final GeneticsJeiRecipe isolator = recipe(examples, "isolator", "chromosome");
		final GeneticsJeiRecipe sequencer = recipe(examples, "sequencer", "active");
		final GeneticsJeiRecipe polymeriser = recipe(examples, "polymeriser", "serum");
		final GeneticsJeiRecipe inoculator = recipe(examples, "inoculator", "flower_pollen");

		final Selection floor = util.select().layer(0);
		// The back wall at z = 7 and the support rows at z = 5 and 6 stay hidden until their own
		// reveal calls.
		final Selection wall = util.select().fromTo(0, 1, 7, 10, 3, 7);
		final Selection support = util.select().fromTo(1, 1, 5, 10, 1, 6);
		scene.world().showSection(floor, Direction.UP);
		scene.idle(OVERLAY_FADE_TICKS);
		scene.world().showSection(wall, Direction.NORTH);
		scene.idle(6);

		text(scene, util, util.grid().at(1, 1, 2), 65, "The main Genetics workflow starts with an organism. First, isolate one of its genes, sequence it, put that gene into a Serum, charge the Serum, then apply it to another organism.");
		// The isolator station covers x 0 to 2; each later station reveals the next slice of the
		// same row.
		scene.world().showSection(util.select().fromTo(0, 1, 2, 2, 1, 2), Direction.DOWN);
		scene.idle(76);
		// showInputs drops empty stacks from absent catalysts, reagents or fluids, so every slot
		// can be passed whether or not this recipe uses it.
		showInputs(scene, util, util.grid().at(1, 1, 2),
			first(isolator.inputs()),
			first(isolator.catalysts()),
			first(isolator.reagents()),
			fluidBucket(isolator.fluidInputs(), 0));
		// At (1,1,2) the first fluid gets a pipe at z = 3 and a tank at z = 4, and a second fluid
		// gets a pipe at z = 1 and a tank at z = 0.
		showFluidInputs(scene, util, util.grid().at(1, 1, 2), isolator.fluidInputs());
		result(scene, util, util.grid().at(2, 1, 2), first(isolator.outputs()));
		// result already waited 29 ticks; this adds another 35 (18 + 17).
		scene.idle(ITEM_CALLOUT_TICKS + 17);

		scene.world().showSection(util.select().fromTo(3, 1, 2, 4, 1, 2), Direction.WEST);
		scene.idle(8);
		text(scene, util, util.grid().at(3, 1, 2), 60, "The Isolator uses an Empty Sequencer to take one gene from the organism. The result is an unsequenced Sequence. The Sequencer reads that Sequence with Fluorescent Dye and returns the Empty Sequencer.");
		// The green line runs for 45 ticks from the isolator's output block to the sequencer
		// without pausing the scene.
		scene.overlay().showLine(PonderPalette.GREEN, util.vector().centerOf(2, 1, 2), util.vector().centerOf(3, 1, 2), 45);
		scene.idle(71);
		showInputs(scene, util, util.grid().at(3, 1, 2),
			first(sequencer.inputs()),
			first(sequencer.reagents()));
		result(scene, util, util.grid().at(4, 1, 2), first(sequencer.outputs()));
		scene.idle(ITEM_CALLOUT_TICKS + 17);

		scene.world().showSection(util.select().fromTo(5, 1, 2, 6, 1, 2), Direction.WEST);
		scene.idle(8);
		text(scene, util, util.grid().at(5, 1, 2), 65, "Once a gene has been discovered, it can be put into a Serum or Serum Array. The Polymeriser charges it with Polymerising Bacteria and Raw DNA so it can be used in the next machines.");
		scene.idle(76);
		showInputs(scene, util, util.grid().at(5, 1, 2),
			first(polymeriser.inputs()),
			fluidBucket(polymeriser.fluidInputs(), 0),
			fluidBucket(polymeriser.fluidInputs(), 1));
		// Only the first polymeriser fluid is piped here, entering from the south; getFirst needs
		// the recipe to list at least one fluid input.
		showFluidInput(scene, util, util.grid().at(5, 1, 2), polymeriser.fluidInputs().getFirst(), true);
		result(scene, util, util.grid().at(6, 1, 2), first(polymeriser.outputs()));
		scene.idle(40);

		scene.world().showSection(util.select().fromTo(7, 1, 2, 10, 1, 2), Direction.WEST);
		scene.idle(8);
		text(scene, util, util.grid().at(8, 1, 2), 65, "The Inoculator uses Vector Bacteria to apply a charged Serum to an organism. Flowers are modified as Pollen, not as grown Flowers.");
		// Spans the whole inoculator slice, from the polymeriser output at x = 6 to the result
		// block at x = 10.
		scene.overlay().showLine(PonderPalette.GREEN, util.vector().centerOf(6, 1, 2), util.vector().centerOf(10, 1, 2), 55);
		scene.idle(76);
		showInputs(scene, util, util.grid().at(7, 1, 2),
			first(inoculator.inputs()),
			first(inoculator.catalysts()),
			fluidBucket(inoculator.fluidInputs(), 0));
		showFluidInputs(scene, util, util.grid().at(7, 1, 2), inoculator.fluidInputs());
		result(scene, util, util.grid().at(10, 1, 2), first(inoculator.outputs()));
		scene.idle(45);

		scene.world().showSection(support, Direction.UP);
		scene.idle(12);
		// From (5,1,5) to (5,1,2), x and y match and z falls, so the pipe runs north over a
		// distance of 3 and fills only (5,1,4) and (5,1,3). The genepool flower example must have
		// a fluid output for getFirst to succeed.
		showFluidConnection(scene, util, util.grid().at(5, 1, 5), util.grid().at(5, 1, 2), recipe(examples, "genepool", "flower").fluidOutputs().getFirst());
		// Rotates the view 28 degrees around the vertical axis before the closing text.
		scene.rotateCameraY(28);
		text(scene, util, util.grid().at(6, 1, 5), 70, "The other machines handle the rest of the lab work. The Analyser reveals genetic information, the Gene Pool makes Raw DNA, the Incubator makes lab fluids, and the Acclimatiser changes climate tolerances.");
		scene.idle(75);
		scene.markAsFinished();
	}

	/**
	 * Station scenes share one order: look up the example, build the station, show the GUI preview
	 * with its explanation, show inputs and fluids, add a note, then move the item through the
	 * machine. The final 70-tick idle is the only wait that keeps the 65-tick note and the 28-tick
	 * output callout on screen, because neither helper waits for them.
	 */
	public static void isolator(final SceneBuilder scene, final SceneBuildingUtil util) {
		final GeneticsJeiRecipe example = recipe("isolator", "chromosome");
		setupStation(scene, util, "isolator", "Using the Isolator");
		final BlockPos machine = machinePos(util);
		machineExplanation(scene, util, machine, id("binniegenetics", "isolator"), example, "Put an organism, an Empty Sequencer and Enzyme into the Isolator, then supply Bioethanol. It takes one active or inactive gene and produces an unsequenced Sequence.");
		showInputs(scene, util, machine,
			first(example.inputs()),
			first(example.catalysts()),
			first(example.reagents()),
			fluidBucket(example.fluidInputs(), 0));
		showFluidInputs(scene, util, machine, example.fluidInputs());
		text(scene, util, machine, 65, "The organism can be lost while the gene is being extracted. If it is valuable breeding stock, keep a spare before putting it into the Isolator.");
		moveThroughStation(scene, util, first(example.inputs()), first(example.outputs()));
		scene.idle(70);
		scene.markAsFinished();
	}

	public static void sequencer(final SceneBuilder scene, final SceneBuildingUtil util) {
		// "active" matches an id path ending in "/active"; the slash stops a path ending in
		// "/inactive" from matching as well.
		final GeneticsJeiRecipe example = recipe("sequencer", "active");
		setupStation(scene, util, "sequencer", "Using the Sequencer");
		final BlockPos machine = machinePos(util);
		machineExplanation(scene, util, machine, id("binniegenetics", "sequencer"), example, "The Sequencer reads the unsequenced Sequence made by the Isolator. Add Fluorescent Dye and it works through the sample until the gene has been identified.");
		showInputs(scene, util, machine,
			first(example.inputs()),
			first(example.reagents()),
			first(example.catalysts()));
		text(scene, util, machine, 65, "When it finishes, the discovered gene is recorded for you and the Empty Sequencer is returned. A Database can then be used to view the genes you have discovered.");
		moveThroughStation(scene, util, first(example.inputs()), first(example.outputs()));
		scene.idle(70);
		scene.markAsFinished();
	}

	public static void polymeriser(final SceneBuilder scene, final SceneBuildingUtil util) {
		final GeneticsJeiRecipe example = recipe("polymeriser", "array_accelerated");
		setupStation(scene, util, "polymeriser", "Charging Serums with the Polymeriser");
		final BlockPos machine = machinePos(util);
		machineExplanation(scene, util, machine, id("binniegenetics", "polymeriser"), example, "The Polymeriser adds charges to a Serum or Serum Array. Supply Polymerising Bacteria and Raw DNA, then put the Serum into the machine. A charged Gold Nugget can be added to speed it up.");
		// A hand-written description replaces the generated sentence, so it must be kept in step
		// with the stacks passed after it; those stacks are shown only as icons.
		showInputsWithDescription(scene, util, machine,
			"a Serum Array together with Polymerising Bacteria and Raw DNA; the Charged Gold Nugget is an optional accelerator",
			first(example.inputs()),
			first(example.catalysts()),
			fluidBucket(example.fluidInputs(), 0),
			fluidBucket(example.fluidInputs(), 1));
		showFluidInputs(scene, util, machine, example.fluidInputs());
		text(scene, util, machine, 65, "Each run adds one charge to the Serum. A Serum can hold up to sixteen charges, and using it in another machine spends a charge.");
		moveThroughStation(scene, util, first(example.inputs()), first(example.outputs()));
		scene.idle(70);
		scene.markAsFinished();
	}

	public static void inoculator(final SceneBuilder scene, final SceneBuildingUtil util) {
		// This example uses Pollen, matching the note that flowers are modified as Pollen.
		final GeneticsJeiRecipe example = recipe("inoculator", "flower_pollen");
		setupStation(scene, util, "inoculator", "Applying Genes with the Inoculator");
		final BlockPos machine = machinePos(util);
		machineExplanation(scene, util, machine, id("binniegenetics", "inoculator"), example, "The Inoculator applies the genes stored in a charged Serum to an organism. Flowers have to be modified as Pollen, not as grown Flowers.");
		showInputs(scene, util, machine,
			first(example.inputs()),
			first(example.catalysts()),
			fluidBucket(example.fluidInputs(), 0));
		showFluidInputs(scene, util, machine, example.fluidInputs());
		text(scene, util, machine, 65, "Supply Vector Bacteria, the organism and the Serum. When it finishes, the organism comes back with the new gene and the Serum loses one charge.");
		moveThroughStation(scene, util, first(example.inputs()), first(example.outputs()));
		scene.idle(70);
		scene.markAsFinished();
	}

	public static void splicer(final SceneBuilder scene, final SceneBuildingUtil util) {
		final GeneticsJeiRecipe example = recipe("splicer", "array");
		setupStation(scene, util, "splicer", "Applying Gene Arrays with the Splicer");
		final BlockPos machine = machinePos(util);
		machineExplanation(scene, util, machine, id("binniegenetics", "splicer"), example, "The Splicer applies a charged Serum Array to an organism. Like the Inoculator, flowers have to be used as Pollen.");
		showInputs(scene, util, machine,
			first(example.inputs()),
			first(example.catalysts()));
		text(scene, util, machine, 65, "It does not need Vector Bacteria and works much faster than the Inoculator, but it uses a lot more FE.");
		moveThroughStation(scene, util, first(example.inputs()), first(example.outputs()));
		scene.idle(70);
		scene.markAsFinished();
	}

	public static void analyser(final SceneBuilder scene, final SceneBuildingUtil util) {
		final GeneticsJeiRecipe example = recipe("analyser", "sequence");
		setupStation(scene, util, "analyser", "Analysing Genetic Material");
		final BlockPos machine = machinePos(util);
		machineExplanation(scene, util, machine, id("binniegenetics", "analyser"), example, "The Analyser reveals genetic information that has not been analysed yet. Put in an organism or an unanalysed Sequence together with DNA Dye.");
		showInputs(scene, util, machine,
			first(example.inputs()),
			first(example.reagents()));
		text(scene, util, machine, 65, "The same item comes back analysed. Its genetic information can then be read instead of being hidden.");
		moveThroughStation(scene, util, first(example.inputs()), first(example.outputs()));
		scene.idle(70);
		scene.markAsFinished();
	}

	public static void genePool(final SceneBuilder scene, final SceneBuildingUtil util) {
		// setupStation leaves the item output blocks hidden for this machine, so its fluid output
		// can take their place.
		final GeneticsJeiRecipe example = recipe("genepool", "flower");
		setupStation(scene, util, "genepool", "Producing Raw DNA");
		final BlockPos machine = machinePos(util);
		machineExplanation(scene, util, machine, id("binniegenetics", "genepool"), example, "The Gene Pool breaks down an organism to make Raw DNA. It needs Enzyme and Bioethanol to process the organism.");
		showInputs(scene, util, machine,
			first(example.inputs()),
			first(example.reagents()),
			fluidBucket(example.fluidInputs(), 0));
		showFluidInputs(scene, util, machine, example.fluidInputs());
		text(scene, util, machine, 60, "The organism is consumed. Raw DNA collects in the output tank and is mainly used to charge Serums in the Polymeriser.");
		// Places a pipe at (4,1,2) facing east and a tank at (5,1,2), the spots left empty by
		// setupStation.
		showFluidOutputs(scene, util, machine, example.fluidOutputs());
		// Points the Raw DNA bucket icon at the tank two blocks east of the machine.
		controls(scene, util, util.grid().at(5, 1, 2), fluidBucket(example.fluidOutputs(), 0));
		scene.idle(65);
		scene.markAsFinished();
	}

	public static void incubator(final SceneBuilder scene, final SceneBuildingUtil util) {
		// Builds the recipe table once for all five incubator examples.
		final Map<String, List<GeneticsJeiRecipe>> examples = GeneticsJeiRecipes.build();
		final GeneticsJeiRecipe enzyme = recipe(examples, "incubator", "enzyme");
		final GeneticsJeiRecipe medium = recipe(examples, "incubator", "growth_medium");
		final GeneticsJeiRecipe bacteria = recipe(examples, "incubator", "bacteria");
		final GeneticsJeiRecipe polymerising = recipe(examples, "incubator", "polymerising");
		final GeneticsJeiRecipe vector = recipe(examples, "incubator", "vector");
		setupStation(scene, util, "incubator", "Making Genetics Fluids");
		final BlockPos machine = machinePos(util);
		machineExplanation(scene, util, machine, id("binniegenetics", "incubator"), enzyme, "The Incubator makes several fluids used by the Genetics machines. Give it the right fluid and reagent, and it will keep processing while both are available.");
		// Briefly reveals the schematic's item output blocks at x 4 and 5 for the enzyme step,
		// whose product is an item. They are hidden again before the fluid steps put a pipe and a
		// tank in the same spots.
		showItemOutputRoute(scene, util, machine);
		showInputs(scene, util, machine,
			first(enzyme.reagents()),
			fluidBucket(enzyme.fluidInputs(), 0));
		showFluidInputs(scene, util, machine, enzyme.fluidInputs());
		text(scene, util, machine, 50, "Sugar and Bacteria make Enzyme.");
		// The enzyme product is an item, so its icon sits over the item output block at (5,1,2).
		controls(scene, util, util.grid().at(5, 1, 2), first(enzyme.outputs()));
		// 50-tick text plus the 11-tick gap.
		scene.idle(50 + OVERLAY_SEPARATION_TICKS);
		// Clears x = 4 and 5 so the next step can place its fluid pipe and tank there.
		hideItemOutputRoute(scene, util, machine);

		showInputs(scene, util, machine,
			first(medium.reagents()),
			fluidBucket(medium.fluidInputs(), 0));
		// Places no blocks; it only changes the fluid shown by the source and pipe from the enzyme
		// step, so it depends on showFluidInputs having run first.
		updateFluidInputs(scene, machine, medium.fluidInputs());
		// The first fluid-output step places the pipe and tank; later steps only change their
		// fluid through updateFluidOutputs.
		showFluidOutputs(scene, util, machine, medium.fluidOutputs());
		text(scene, util, machine, 50, "A Growth Medium item and Water make Growth Medium fluid.");
		controls(scene, util, util.grid().at(5, 1, 2), fluidBucket(medium.fluidOutputs(), 0));
		scene.idle(50 + OVERLAY_SEPARATION_TICKS);

		showInputs(scene, util, machine,
			first(bacteria.reagents()),
			fluidBucket(bacteria.fluidInputs(), 0));
		updateFluidInputs(scene, machine, bacteria.fluidInputs());
		updateFluidOutputs(scene, machine, bacteria.fluidOutputs());
		text(scene, util, machine, 50, "Wheat and Growth Medium fluid produce Bacteria.");
		controls(scene, util, util.grid().at(5, 1, 2), fluidBucket(bacteria.fluidOutputs(), 0));
		scene.idle(50 + OVERLAY_SEPARATION_TICKS);

		showInputs(scene, util, machine,
			first(polymerising.reagents()),
			fluidBucket(polymerising.fluidInputs(), 0));
		updateFluidInputs(scene, machine, polymerising.fluidInputs());
		updateFluidOutputs(scene, machine, polymerising.fluidOutputs());
		controls(scene, util, util.grid().at(5, 1, 2), fluidBucket(polymerising.fluidOutputs(), 0));
		// This step has no text, so it waits only for the 18-tick callout plus the 11-tick gap.
		scene.idle(29);

		showInputs(scene, util, machine,
			first(vector.reagents()),
			fluidBucket(vector.fluidInputs(), 0));
		updateFluidInputs(scene, machine, vector.fluidInputs());
		updateFluidOutputs(scene, machine, vector.fluidOutputs());
		controls(scene, util, util.grid().at(5, 1, 2), fluidBucket(vector.fluidOutputs(), 0));
		// One text explains both the polymerising step and the vector step.
		text(scene, util, machine, 65, "White Dye turns Bacteria into Polymerising Bacteria. Blaze Powder turns Bacteria into Vector Bacteria. Both fluids are used later when charging or applying genes.");
		scene.idle(70);
		scene.markAsFinished();
	}

	public static void acclimatiser(final SceneBuilder scene, final SceneBuildingUtil util) {
		final Map<String, List<GeneticsJeiRecipe>> examples = GeneticsJeiRecipes.build();
		final GeneticsJeiRecipe acid = recipe(examples, "acclimatiser", "ph_acid");
		final GeneticsJeiRecipe alkaline = recipe(examples, "acclimatiser", "ph_alkaline");
		final GeneticsJeiRecipe lava = recipe(examples, "acclimatiser", "temperature_lava");
		final GeneticsJeiRecipe snow = recipe(examples, "acclimatiser", "temperature_snow");
		final GeneticsJeiRecipe water = recipe(examples, "acclimatiser", "humidity_water");
		final GeneticsJeiRecipe sand = recipe(examples, "acclimatiser", "humidity_sand");
		setupStation(scene, util, "acclimatiser", "Changing Climate Tolerances");
		final BlockPos machine = machinePos(util);
		machineExplanation(scene, util, machine, id("binniegenetics", "acclimatiser"), acid, "The Acclimatiser changes an organism's pH, temperature and humidity tolerances. Put the organism in with a reagent for the tolerance you want to change.");
		// Three icons: the organism sits 1.05 above the machine, and the two pH reagents form one
		// centred row at x offsets -0.45 and 0.45.
		showInputsWithDescription(scene, util, machine,
			"any genetic individual together with either Powdered Mulch or Powdered Ash",
			first(acid.inputs()), first(acid.reagents()), first(alkaline.reagents()));
		text(scene, util, machine, 55, "Powdered Mulch pushes pH tolerance toward acidic conditions. Powdered Ash pushes it toward alkaline conditions.");
		// Waits 66 ticks after a 55-tick text, which keeps the usual 11-tick gap.
		scene.idle(50 + 16);

		// Five icons: the organism on top and four reagents below it. Three reagents form the
		// first row at x offsets -0.9, 0 and 0.9, and the fourth sits alone, centred, 0.82 lower.
		showInputsWithDescription(scene, util, machine,
			"any genetic individual with one matching reagent: Lava or Snow for temperature, Water or Sand for humidity",
			first(acid.inputs()), first(lava.reagents()), first(snow.reagents()), first(water.reagents()), first(sand.reagents()));
		text(scene, util, machine, 60, "Lava and Snow change temperature tolerance, while Water and Sand change humidity tolerance in opposite directions.");
		scene.idle(71);
		// The acid example's output stands for all six recipes at the output position.
		controls(scene, util, util.grid().at(5, 1, 2), first(acid.outputs()));
		text(scene, util, util.grid().at(5, 1, 2), 60, "The organism itself is the output. Its tolerance genes are changed instead of creating a separate item.");
		scene.idle(65);
		scene.markAsFinished();
	}

	/**
	 * Uses the station layout without a recipe. The mounted Database is shown by writing a stack
	 * into slot 0 of the machine's block entity after the right-click callout.
	 */
	public static void labStand(final SceneBuilder scene, final SceneBuildingUtil util) {
		setupStation(scene, util, "laboratory_machine", "Using the Lab Stand");
		final BlockPos machine = machinePos(util);
		text(scene, util, machine, 60, "The Lab Stand holds Fenrerel's genetics Databases and displays the mounted Database on top.");
		final ItemStack database = item("binniegenetics", "database");
		// 40-tick callout; the 71-tick idle covers the 60-tick text that follows plus 11.
		scene.overlay().showControls(util.vector().topOf(machine), Pointing.DOWN, 40).rightClick().withItem(database);
		scene.idle(50 + 21);
		// A fresh copy is made each time the instruction runs, so the stack used for the icon is
		// never put into the inventory.
		scene.world().modifyBlockEntity(machine, MachineBlockEntity.class, be -> be.inventory().setStackInSlot(0, database.copy()));
		scene.effects().indicateSuccess(machine);
		text(scene, util, machine, 60, "Right-click the Lab Stand with a compatible Database to place it on the stand.");
		scene.idle(65);
		// A second right-click, this time with an empty hand, stands for opening the mounted
		// Database.
		scene.overlay().showControls(util.vector().topOf(machine), Pointing.DOWN, 40).rightClick();
		text(scene, util, machine, 65, "Right-click a Lab Stand with a Database on it to open that Database without carrying it around.");
		scene.idle(75);
		scene.markAsFinished();
	}

	/**
	 * Builds a 3×3×3 alveary body at x and z 3 to 5, caps it with the y = 4 layer, then swaps each
	 * upgrade block in turn into one wall position.
	 */
	public static void alvearyComponents(final SceneBuilder scene, final SceneBuildingUtil util) {
		scene.title("alveary_components", "Fenrerel's Alveary Upgrades");
		scene.configureBasePlate(0, 0, 9);
		scene.scaleSceneView(0.76f);
		scene.world().showSection(util.select().layer(0), Direction.UP);
		scene.idle(OVERLAY_FADE_TICKS);
		final Selection alveary = util.select().fromTo(3, 1, 3, 5, 3, 5);
		final Selection cap = util.select().fromTo(3, 4, 3, 5, 4, 5);
		// The workshop is the 7×7 ground area at y = 1 with the alveary footprint removed, so the
		// body layers can be revealed on their own.
		final Selection workshop = util.select().fromTo(1, 1, 1, 7, 1, 7).substract(alveary);
		scene.world().showSection(workshop, Direction.DOWN);
		scene.idle(8);
		// Reveals the body one layer at a time from y = 1 to 3, 6 ticks apart.
		for (int y = 1; y <= 3; y++) {
			scene.world().showSection(util.select().fromTo(3, y, 3, 5, y, 5), Direction.DOWN);
			scene.idle(6);
		}
		scene.world().showSection(cap, Direction.DOWN);
		scene.idle(12);
		// (4,2,3) is the middle block of the alveary's z = 3 face, on the middle layer.
		final BlockPos slot = util.grid().at(4, 2, 3);
		text(scene, util, slot, 60, "Fenrerel's Alveary blocks replace normal blocks in the outside walls of a Forestry Alveary. The Alveary still uses the same 3×3×3 body and slab roof.");
		scene.idle(65);
		// Each component call replaces the block at this same slot, so only one upgrade is visible
		// at a time.
		component(scene, util, slot, "alveary_mutator", 55, "The Mutator consumes mutagen items to increase the chance of bee mutations. The bonus has a limit, so adding more does not increase it forever.");
		component(scene, util, slot, "alveary_frame", 55, "The Frame Housing holds one Forestry frame and applies that frame's effects to the Alveary. The frame loses durability while the Alveary runs.");
		component(scene, util, slot, "alveary_rain_shield", 50, "The Rain Shield lets bees that normally stop in the rain keep working through bad weather.");
		component(scene, util, slot, "alveary_lighting", 50, "The Lighting block provides artificial light so bees that need daylight can keep working when the light is too low.");
		component(scene, util, slot, "alveary_stimulator", 60, "The Stimulator takes a compatible circuit board and applies its bee modifiers while it has power.");
		component(scene, util, slot, "alveary_hatchery", 55, "The Hatchery can produce larvae while a healthy queen is working and stores the larvae inside.");
		component(scene, util, slot, "alveary_transmission", 60, "The Transmission block takes FE and shares it with Alveary components that need power.");
		scene.markAsFinished();
	}

	public static void botanyBreeding(final SceneBuilder scene, final SceneBuildingUtil util) {
		scene.title("botany_breeding", "Breeding Flowers");
		scene.configureBasePlate(0, 0, 9);
		scene.scaleSceneView(0.78f);
		scene.world().showSection(util.select().layer(0), Direction.UP);
		scene.idle(OVERLAY_FADE_TICKS);
		scene.world().showSection(util.select().fromTo(1, 1, 8, 7, 3, 8), Direction.NORTH);
		scene.world().showSection(util.select().fromTo(1, 1, 1, 7, 1, 7), Direction.DOWN);
		scene.idle(12);
		final BlockPos left = util.grid().at(2, 1, 3);
		final BlockPos right = util.grid().at(6, 1, 3);
		final BlockPos child = util.grid().at(4, 1, 6);
		controls(scene, util, left, item("binniebotany", "flower"));
		scene.idle(34);
		controls(scene, util, right, item("binniebotany", "flower"));
		scene.idle(34);
		text(scene, util, left, 65, "Fenrerel's flowers have genes just like bees and trees. Two flowers can look the same but still carry different active and inactive genes, so the parents you use matter.");
		scene.idle(70);

		// The pollen entity is thrown from 0.6 above the left flower with a small upward and
		// eastward velocity. It is removed after 18 ticks, before the right-click on the right
		// flower.
		final ElementLink<EntityElement> pollen = scene.world().createItemEntity(util.vector().topOf(left).add(0, 0.6, 0), util.vector().of(0.1, 0.18, 0), item("binniebotany", "pollen"));
		scene.idle(18);
		scene.world().modifyEntity(pollen, Entity::discard);
		scene.overlay().showControls(util.vector().topOf(right), Pointing.DOWN, 35).rightClick().withItem(item("binniebotany", "pollen"));
		text(scene, util, right, 65, "Pollen carries the genes of the flower it came from. Use it on another mature flower to pollinate that flower.");
		scene.idle(70);

		controls(scene, util, child, item("binniebotany", "seed"));
		text(scene, util, child, 65, "Pollinated flowers can produce Seeds with genes from both parents. Grow the Seeds and keep the offspring with the traits you want.");
		scene.idle(70);
		// The soil meter callout lasts 24 ticks, and the idle that follows adds the 11-tick gap,
		// 35 ticks in all.
		final int soilMeterCalloutTicks = 24;
		scene.overlay().showControls(util.vector().topOf(child), Pointing.DOWN, soilMeterCalloutTicks).rightClick().withItem(item("binniebotany", "soil_meter"));
		scene.idle(soilMeterCalloutTicks + OVERLAY_SEPARATION_TICKS);
		// The water bucket icon sits at (2,1,6), beside the child flower at (4,1,6).
		controls(scene, util, util.grid().at(2, 1, 6), new ItemStack(Items.WATER_BUCKET));
		scene.idle(34);
		controls(scene, util, child, item("binniebotany", "acid_fertiliser"));
		scene.idle(34);
		text(scene, util, child, 70, "Flower soil tracks moisture, acidity, fertility and weedkiller. Use the Soil Meter to check it, then water or fertilise the soil as needed.");
		scene.idle(80);
		scene.markAsFinished();
	}

	/**
	 * Builds the shared station: a 7-wide plate, the floor, and the back wall at z = 5. It then
	 * swaps the named machine block in at machinePos, so one schematic serves every machine. An
	 * unregistered id resolves to the block registry's default entry, air.
	 */
	private static void setupStation(final SceneBuilder scene, final SceneBuildingUtil util, final String machineId, final String title) {
		scene.title(machineId, title);
		scene.configureBasePlate(0, 0, 7);
		scene.scaleSceneView(0.88f);
		final BlockPos machine = machinePos(util);
		scene.world().showSection(util.select().layer(0), Direction.UP);
		scene.idle(OVERLAY_FADE_TICKS);
		scene.world().showSection(util.select().fromTo(0, 1, 5, 6, 3, 5), Direction.NORTH);
		scene.idle(OVERLAY_FADE_TICKS);
		scene.world().setBlock(machine, block("binniegenetics", machineId).defaultBlockState(), false);
		// Reveals the input blocks at x 1 and 2 to the west of the machine.
		scene.world().showSection(util.select().fromTo(1, 1, 2, 2, 1, 2), Direction.DOWN);
		scene.world().showSection(util.select().position(machine), Direction.DOWN);
		// Machines with a fluid output route leave the item output slots hidden
		if (!machineId.equals("genepool") && !machineId.equals("incubator")) {
			scene.world().showSection(util.select().fromTo(4, 1, 2, 5, 1, 2), Direction.DOWN);
		}
		scene.idle(6);
		// Reveals (2,1,4) and (4,1,4), on either side of (3,1,4), where the first fluid source
		// tank is placed.
		scene.world().showSection(util.select().position(2, 1, 4), Direction.DOWN);
		scene.world().showSection(util.select().position(4, 1, 4), Direction.DOWN);
		scene.idle(10);
		scene.effects().indicateSuccess(machine);
		// The outline is keyed by the machine id and lasts 25 ticks, while the scene waits only 8.
		scene.overlay().showOutline(PonderPalette.GREEN, machineId, util.select().position(machine), 25);
		scene.idle(8);
	}

	private static void machineExplanation(
		final SceneBuilder scene,
		final SceneBuildingUtil util,
		final BlockPos pos,
		final ResourceLocation machineId,
		final GeneticsJeiRecipe recipe,
		final String text
	) {
		// The preview and the text run for the same 26 ticks; the idle adds the 11-tick gap, so
		// the scene goes on after 37 ticks.
		GeneticsPonderGuiPreview.show(scene, machineId, recipe, MACHINE_EXPLANATION_TICKS);
		scene.overlay().showText(MACHINE_EXPLANATION_TICKS)
			.placeNearTarget()
			.text(text)
			.pointAt(util.vector().topOf(pos))
			.attachKeyFrame();
		scene.idle(MACHINE_EXPLANATION_TICKS + OVERLAY_SEPARATION_TICKS);
	}

	/**
	 * Throws the input from (1,1,2) toward the machine and removes it after 12 ticks, then flashes
	 * the machine. Eight ticks later it shows the output over (5,1,2) for 28 ticks but does not
	 * wait for that callout, so callers must idle afterwards. An empty input skips the throw, and
	 * an empty output skips the keyframe and the callout.
	 */
	private static void moveThroughStation(
		final SceneBuilder scene,
		final SceneBuildingUtil util,
		final ItemStack inputStack,
		final ItemStack output
	) {
		final BlockPos input = util.grid().at(1, 1, 2);
		final BlockPos machine = machinePos(util);
		final BlockPos result = util.grid().at(5, 1, 2);
		if (!inputStack.isEmpty()) {
			final ElementLink<EntityElement> entity = scene.world().createItemEntity(util.vector().topOf(input).add(0, 0.3, 0), util.vector().of(0.14, 0.12, 0), inputStack);
			scene.idle(12);
			scene.world().modifyEntity(entity, Entity::discard);
		}
		scene.effects().indicateSuccess(machine);
		scene.idle(8);
		if (!output.isEmpty()) {
			scene.addKeyframe();
			scene.overlay().showControls(util.vector().topOf(result), Pointing.DOWN, 28).withItem(output);
		}
	}

	/**
	 * Passes a null description, so the sentence is built from the item names.
	 */
	private static void showInputs(final SceneBuilder scene, final SceneBuildingUtil util, final BlockPos machine, final ItemStack... inputs) {
		showInputsWithDescription(scene, util, machine, null, inputs);
	}

	/**
	 * Shows the non-empty inputs as icons above the machine with one sentence naming them, holds
	 * both for 42 ticks (26 + 16), then waits 53. If every input is empty, it returns with no
	 * keyframe and no wait.
	 */
	private static void showInputsWithDescription(
		final SceneBuilder scene,
		final SceneBuildingUtil util,
		final BlockPos machine,
		final String description,
		final ItemStack... inputs
	) {
		final List<ItemStack> visibleInputs = new ArrayList<>();
		for (final ItemStack input : inputs) {
			if (!input.isEmpty()) {
				visibleInputs.add(input);
			}
		}
		if (visibleInputs.isEmpty()) {
			return;
		}
		final int duration = MACHINE_EXPLANATION_TICKS + 16;
		scene.addKeyframe();
		final Vec3 machineTop = util.vector().topOf(machine);
		// A single input sits 0.45 above the machine's top; with several, the first goes higher,
		// at 1.05, so the others fit beneath it.
		if (visibleInputs.size() == 1) {
			scene.overlay().showControls(machineTop.add(0, 0.45, 0), Pointing.DOWN, duration)
				.withItem(ponderInputIcon(visibleInputs.getFirst()));
		} else {
			scene.overlay().showControls(machineTop.add(0, 1.05, 0), Pointing.DOWN, duration)
				.withItem(ponderInputIcon(visibleInputs.getFirst()));
			// Remaining inputs are laid out below the main one in centred rows of three
			final int supportingCount = visibleInputs.size() - 1;
			// With six supporting icons, indices 0 to 2 form row 0 at x offsets -0.9, 0 and 0.9,
			// and indices 3 to 5 repeat those offsets 0.82 lower. With four, the fourth is alone
			// in row 1 at offset 0.
			for (int index = 0; index < supportingCount; index++) {
				final int row = index / 3;
				final int rowStart = row * 3;
				final int rowCount = Math.min(3, supportingCount - rowStart);
				final int column = index - rowStart;
				final double xOffset = (column - (rowCount - 1) / 2.0) * 0.9;
				final double yOffset = 0.08 - row * 0.82;
				// Each offset is applied along x and reversed along z, so a row runs diagonally
				// across the x–z plane.
				scene.overlay().showControls(machineTop.add(xOffset, yOffset, -xOffset), Pointing.DOWN, duration)
					.withItem(ponderInputIcon(visibleInputs.get(index + 1)));
			}
		}
		// The generated form turns the names A, B, C and D into "A together with B, C, and D".
		final String requirement = description == null ? describeRequiredInputs(visibleInputs) : description;
		scene.overlay().showText(duration)
			.placeNearTarget()
			.sharedText("required_inputs", requirement)
			.pointAt(machineTop.add(0, 0.45, 0))
			.attachKeyFrame();
		scene.idle(duration + OVERLAY_SEPARATION_TICKS);
	}

	/**
	 * Any stack the genetic adapters accept is drawn as a queen of the default bee species, so
	 * every organism input shows the same icon; other stacks are returned unchanged.
	 */
	private static ItemStack ponderInputIcon(final ItemStack input) {
		if (!GeneticOrganismAdapters.supports(input)) {
			return input;
		}
		return SpeciesUtil.BEE_TYPE.get().getDefaultSpecies().createIndividual().createStack(BeeLifeStage.QUEEN);
	}

	/**
	 * Chooses a name in this order: a fixed phrase for organisms, the name of a contained
	 * non-empty fluid, or else the item name with a trailing " Bucket" removed, so "Foo Bucket"
	 * becomes "Foo".
	 */
	private static String ponderInputName(final ItemStack input) {
		if (GeneticOrganismAdapters.supports(input)) {
			return "Any genetic individual";
		}
		final Optional<FluidStack> containedFluid = FluidUtil.getFluidContained(input);
		if (containedFluid.isPresent() && !containedFluid.get().isEmpty()) {
			return containedFluid.get().getHoverName().getString();
		}
		final String name = ponderItemName(input);
		return name.endsWith(" Bucket") ? name.substring(0, name.length() - " Bucket".length()) : name;
	}

	/**
	 * Needs at least one input. The first name leads and the rest are joined, so two inputs give
	 * "A together with B".
	 */
	private static String describeRequiredInputs(final List<ItemStack> inputs) {
		final List<String> names = inputs.stream().map(FenrerelPonderScenes::ponderInputName).toList();
		if (names.size() == 1) {
			return names.getFirst();
		}
		return names.getFirst() + " together with " + naturalJoin(names.subList(1, names.size()));
	}

	/**
	 * Joins with "and" and adds the serial comma from three names on: [A, B] → "A and B", [A, B,
	 * C] → "A, B, and C". It expects a non-empty list, which describeRequiredInputs ensures by
	 * handling the single-name case itself.
	 */
	private static String naturalJoin(final List<String> values) {
		if (values.size() == 1) {
			return values.getFirst();
		}
		if (values.size() == 2) {
			return values.getFirst() + " and " + values.get(1);
		}
		return String.join(", ", values.subList(0, values.size() - 1)) + ", and " + values.getLast();
	}

	/**
	 * Places the binniebees block with this id over whatever stood at pos and flashes it. It then
	 * shows the item for 28 ticks and an outlined text for the given duration, and waits duration
	 * + 5 ticks.
	 */
	private static void component(final SceneBuilder scene, final SceneBuildingUtil util, final BlockPos pos, final String id, final int duration, final String description) {
		scene.world().setBlock(pos, block("binniebees", id).defaultBlockState(), true);
		scene.effects().indicateSuccess(pos);
		scene.overlay().showControls(util.vector().topOf(pos), Pointing.DOWN, 28).withItem(item("binniebees", id));
		scene.overlay().showOutlineWithText(util.select().position(pos), duration)
			.attachKeyFrame()
			.colored(PonderPalette.GREEN)
			.text(description);
		scene.idle(duration + OVERLAY_FADE_TICKS);
	}

	/**
	 * Shows an 18-tick item callout above pos without waiting; an empty stack, such as an absent
	 * recipe slot, shows nothing.
	 */
	private static void controls(final SceneBuilder scene, final SceneBuildingUtil util, final BlockPos pos, final ItemStack stack) {
		if (!stack.isEmpty()) {
			scene.overlay().showControls(util.vector().topOf(pos), Pointing.DOWN, ITEM_CALLOUT_TICKS).withItem(stack);
		}
	}

	/**
	 * Unlike controls, it also names the item in shared text keyed process_output and waits 29
	 * ticks (18 + 11); an empty stack adds no wait at all.
	 */
	private static void result(final SceneBuilder scene, final SceneBuildingUtil util, final BlockPos pos, final ItemStack stack) {
		if (stack.isEmpty()) {
			return;
		}
		scene.overlay().showControls(util.vector().topOf(pos), Pointing.DOWN, ITEM_CALLOUT_TICKS).withItem(stack);
		scene.overlay().showText(ITEM_CALLOUT_TICKS)
			.placeNearTarget()
			.sharedText("process_output", ponderItemName(stack))
			.pointAt(util.vector().topOf(pos))
			.attachKeyFrame();
		scene.idle(ITEM_CALLOUT_TICKS + OVERLAY_SEPARATION_TICKS);
	}

	/**
	 * Schedules a keyframed text and returns at once; every caller pairs it with its own idle,
	 * usually the duration plus 11.
	 */
	private static void text(final SceneBuilder scene, final SceneBuildingUtil util, final BlockPos pos, final int duration, final String text) {
		scene.overlay().showText(duration)
			.placeNearTarget()
			.text(text)
			.pointAt(util.vector().topOf(pos))
			.attachKeyFrame();
	}

	/**
	 * Uses the translated name when one exists. A missing translation shows up as text equal to
	 * the description key or text that still contains ".item.". In that case the registry path is
	 * title-cased, so "acid_fertiliser" becomes "Acid Fertiliser".
	 */
	private static String ponderItemName(final ItemStack stack) {
		final String descriptionId = stack.getItem().getDescriptionId();
		final String translated = stack.getItem().getDescription().getString();
		if (!translated.equals(descriptionId) && !translated.contains(".item.")) {
			return translated;
		}
		// No translation available: title-case the registry path instead
		final ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
		final String[] words = id.getPath().split("_");
		final StringBuilder fallback = new StringBuilder();
		for (final String word : words) {
			// Consecutive underscores give empty words, which are skipped so that no double spaces
			// appear.
			if (word.isEmpty()) {
				continue;
			}
			if (!fallback.isEmpty()) {
				fallback.append(' ');
			}
			fallback.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
		}
		return fallback.toString();
	}

	/**
	 * The machine position shared by setupStation, moveThroughStation and every station scene.
	 * Changing it moves the fluid pipes and tanks placed relative to it. It does not move the
	 * fixed input block at (1,1,2), the output callouts at (5,1,2) or the revealed schematic
	 * sections.
	 */
	private static BlockPos machinePos(final SceneBuildingUtil util) {
		return util.grid().at(3, 1, 2);
	}

	/**
	 * Rebuilds the whole recipe table on every call; scenes that need several examples use the map
	 * overload with one table instead.
	 */
	private static GeneticsJeiRecipe recipe(final String machine, final String name) {
		return recipe(GeneticsJeiRecipes.build(), machine, name);
	}

	/**
	 * Returns the first example for the machine whose id path ends in "/" + name. An unknown
	 * machine gives an empty list, and either kind of miss throws IllegalStateException naming
	 * machine/name.
	 */
	private static GeneticsJeiRecipe recipe(final Map<String, List<GeneticsJeiRecipe>> examples, final String machine, final String name) {
		final String suffix = "/" + name;
		return examples.getOrDefault(machine, List.of()).stream()
			.filter(recipe -> recipe.id().getPath().endsWith(suffix))
			.findFirst()
			.orElseThrow(() -> new IllegalStateException("Missing Genetics JEI example " + machine + "/" + name));
	}

	/**
	 * An empty list gives ItemStack.EMPTY, which every display helper here skips.
	 */
	private static ItemStack first(final List<ItemStack> stacks) {
		return stacks.isEmpty() ? ItemStack.EMPTY : stacks.getFirst();
	}

	/**
	 * Turns the fluid at index into its bucket item for use as an icon; an index past the end or
	 * an empty fluid gives EMPTY. For example, index 1 on a one-fluid list returns EMPTY.
	 */
	private static ItemStack fluidBucket(final List<FluidStack> fluids, final int index) {
		if (index < fluids.size() && !fluids.get(index).isEmpty()) {
			return new ItemStack(fluids.get(index).getFluid().getBucket());
		}
		return ItemStack.EMPTY;
	}

	/**
	 * Draws at most two fluid inputs, the first from the south and the second from the north; any
	 * further fluids are not drawn.
	 */
	private static void showFluidInputs(final SceneBuilder scene, final SceneBuildingUtil util, final BlockPos machine, final List<FluidStack> fluids) {
		if (!fluids.isEmpty()) {
			showFluidInput(scene, util, machine, fluids.getFirst(), true);
		}
		if (fluids.size() > 1) {
			showFluidInput(scene, util, machine, fluids.get(1), false);
		}
	}

	private static void showFluidInput(
		final SceneBuilder scene,
		final SceneBuildingUtil util,
		final BlockPos machine,
		final FluidStack fluid,
		final boolean fromSouth
	) {
		if (fluid.isEmpty()) {
			return;
		}
		// With the machine at (3,1,2), fromSouth gives flow NORTH, so the pipe goes at (3,1,3) and
		// the tank at (3,1,4). Otherwise the pipe goes at (3,1,1) and the tank at (3,1,0). The
		// tank is revealed before the pipe, each taking 15 ticks.
		final Direction flow = fromSouth ? Direction.NORTH : Direction.SOUTH;
		final BlockPos pipe = machine.relative(flow.getOpposite());
		final BlockPos source = pipe.relative(flow.getOpposite());
		showFluidSource(scene, util, source, fluid);
		showFluidPipe(scene, util, pipe, flow, fluid);
	}

	/**
	 * Draws only the first output fluid: a pipe one block east facing east and a tank two blocks
	 * east revealed from the west, 30 ticks in all.
	 */
	private static void showFluidOutputs(final SceneBuilder scene, final SceneBuildingUtil util, final BlockPos machine, final List<FluidStack> fluids) {
		if (fluids.isEmpty() || fluids.getFirst().isEmpty()) {
			return;
		}
		final FluidStack output = fluids.getFirst();
		showFluidPipe(scene, util, machine.relative(Direction.EAST), Direction.EAST, output);
		showFluidTank(scene, util, machine.relative(Direction.EAST, 2), Direction.WEST, output);
	}

	/**
	 * Reveals the two blocks east of the machine from the schematic and waits 15 ticks (11 + 4).
	 */
	private static void showItemOutputRoute(final SceneBuilder scene, final SceneBuildingUtil util, final BlockPos machine) {
		scene.world().showSection(util.select().fromTo(machine.relative(Direction.EAST), machine.relative(Direction.EAST, 2)), Direction.WEST);
		scene.idle(OVERLAY_SEPARATION_TICKS + 4);
	}

	/**
	 * Hides the same two blocks toward the east and waits 15 ticks; in the incubator scene this
	 * must come before fluid outputs are placed at those positions.
	 */
	private static void hideItemOutputRoute(final SceneBuilder scene, final SceneBuildingUtil util, final BlockPos machine) {
		scene.world().hideSection(util.select().fromTo(machine.relative(Direction.EAST), machine.relative(Direction.EAST, 2)), Direction.EAST);
		scene.idle(OVERLAY_SEPARATION_TICKS + 4);
	}

	/**
	 * Unlike showFluidInputs, it skips empty stacks slot by slot and places nothing; it only
	 * changes the fluid shown by blocks that an earlier showFluidInputs call created.
	 */
	private static void updateFluidInputs(final SceneBuilder scene, final BlockPos machine, final List<FluidStack> fluids) {
		if (!fluids.isEmpty() && !fluids.getFirst().isEmpty()) {
			updateFluidInput(scene, machine, fluids.getFirst(), true);
		}
		if (fluids.size() > 1 && !fluids.get(1).isEmpty()) {
			updateFluidInput(scene, machine, fluids.get(1), false);
		}
	}

	/**
	 * Uses the same positions as showFluidInput, so a slot must keep the same fromSouth value in
	 * both calls.
	 */
	private static void updateFluidInput(final SceneBuilder scene, final BlockPos machine, final FluidStack fluid, final boolean fromSouth) {
		final Direction flow = fromSouth ? Direction.NORTH : Direction.SOUTH;
		final BlockPos pipe = machine.relative(flow.getOpposite());
		final BlockPos source = pipe.relative(flow.getOpposite());
		setDisplayedFluid(scene, source, fluid);
		setDisplayedFluid(scene, pipe, fluid);
	}

	/**
	 * Changes the fluid of the pipe and tank placed by showFluidOutputs and adds no time to the
	 * scene.
	 */
	private static void updateFluidOutputs(final SceneBuilder scene, final BlockPos machine, final List<FluidStack> fluids) {
		if (fluids.isEmpty() || fluids.getFirst().isEmpty()) {
			return;
		}
		setDisplayedFluid(scene, machine.relative(Direction.EAST), fluids.getFirst());
		setDisplayedFluid(scene, machine.relative(Direction.EAST, 2), fluids.getFirst());
	}

	/**
	 * Fills the straight line between two positions at the same y with pipes facing along it, 15
	 * ticks per pipe. Positions that differ in both x and z, or in y, throw
	 * IllegalArgumentException. Equal or adjacent positions place no pipes.
	 */
	private static void showFluidConnection(
		final SceneBuilder scene,
		final SceneBuildingUtil util,
		final BlockPos from,
		final BlockPos to,
		final FluidStack fluid
	) {
		if (fluid.isEmpty()) {
			return;
		}
		final Direction direction;
		final int distance;
		if (from.getX() == to.getX() && from.getY() == to.getY()) {
			direction = to.getZ() < from.getZ() ? Direction.NORTH : Direction.SOUTH;
			distance = Math.abs(to.getZ() - from.getZ());
		} else if (from.getZ() == to.getZ() && from.getY() == to.getY()) {
			direction = to.getX() < from.getX() ? Direction.WEST : Direction.EAST;
			distance = Math.abs(to.getX() - from.getX());
		} else {
			throw new IllegalArgumentException("Ponder fluid pipes must connect aligned machines");
		}
		// Pipes fill only the blocks strictly between the two endpoints
		BlockPos cursor = from;
		// Steps before each placement, so steps 1 to distance - 1 place distance - 1 pipes.
		for (int step = 1; step < distance; step++) {
			cursor = cursor.relative(direction);
			showFluidPipe(scene, util, cursor, direction, fluid);
		}
	}

	private static void showFluidSource(
		final SceneBuilder scene,
		final SceneBuildingUtil util,
		final BlockPos pos,
		final FluidStack fluid
	) {
		// A fluid source is the same tank block, revealed with Direction.DOWN, whereas the output
		// tank is revealed from the west.
		showFluidTank(scene, util, pos, Direction.DOWN, fluid);
	}

	private static void showFluidTank(
		final SceneBuilder scene,
		final SceneBuildingUtil util,
		final BlockPos pos,
		final Direction revealFrom,
		final FluidStack fluid
	) {
		// The block is placed and revealed before its fluid is set, because the fluid is written
		// into the block entity at that position. The fluid therefore shows only after the 15-tick
		// reveal.
		scene.world().setBlock(pos, CoreRegistries.PONDER_FLUID_SOURCE.get().defaultBlockState(), false);
		scene.world().showSection(util.select().position(pos), revealFrom);
		scene.idle(SECTION_REVEAL_TICKS);
		setDisplayedFluid(scene, pos, fluid);
	}

	private static void showFluidPipe(
		final SceneBuilder scene,
		final SceneBuildingUtil util,
		final BlockPos pos,
		final Direction direction,
		final FluidStack fluid
	) {
		// Pipes face the flow direction with arrows on and are revealed from the side opposite
		// that direction.
		final PonderFluidPipeBlock pipe = CoreRegistries.PONDER_FLUID_PIPE.get();
		scene.world().setBlock(pos, pipe.defaultBlockState()
			.setValue(PonderFluidPipeBlock.FACING, direction)
			.setValue(PonderFluidPipeBlock.ARROWS, true), false);
		scene.world().showSection(util.select().position(pos), direction.getOpposite());
		scene.idle(SECTION_REVEAL_TICKS);
		setDisplayedFluid(scene, pos, fluid);
	}

	private static void setDisplayedFluid(final SceneBuilder scene, final BlockPos pos, final FluidStack fluid) {
		// The copy is taken when the instruction is recorded, so the deferred block-entity update
		// holds its own stack instead of the recipe's. Pipes and tanks are both updated through
		// PonderFluidPipeBlockEntity.
		final FluidStack displayed = fluid.copy();
		scene.world().modifyBlockEntity(pos, PonderFluidPipeBlockEntity.class, blockEntity -> blockEntity.setDisplayedFluid(displayed));
	}

	/**
	 * An unregistered id resolves to the item registry's default entry, air, which gives an empty
	 * stack that the callout helpers skip.
	 */
	private static ItemStack item(final String namespace, final String path) {
		return new ItemStack(BuiltInRegistries.ITEM.get(id(namespace, path)));
	}

	private static Block block(final String namespace, final String path) {
		return BuiltInRegistries.BLOCK.get(id(namespace, path));
	}

	private static ResourceLocation id(final String namespace, final String path) {
		return ResourceLocation.fromNamespaceAndPath(namespace, path);
	}

	/**
	 * Wait after revealing the floor and after each alveary component.
	 */
	private static final int OVERLAY_FADE_TICKS = 5;
	/**
	 * Gap added after an overlay so it is gone before the next one appears.
	 */
	private static final int OVERLAY_SEPARATION_TICKS = 11;
	/**
	 * Lifetime of an item callout from controls or result.
	 */
	private static final int ITEM_CALLOUT_TICKS = 18;
	/**
	 * Lifetime of the GUI preview and text in machineExplanation; input icons last this plus 16.
	 */
	private static final int MACHINE_EXPLANATION_TICKS = 26;
	/**
	 * Wait for a single pipe or tank block to finish revealing before its fluid is set.
	 */
	private static final int SECTION_REVEAL_TICKS = 15;

}
