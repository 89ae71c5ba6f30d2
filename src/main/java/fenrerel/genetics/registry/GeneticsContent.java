/*
 * Declares the genetics items through one ModuleRegistry and fills its creative tab, including
 * example serum and sequence stacks built from Forestry's default genomes. The items are static
 * fields, so they are queued when the class loads. The icon and display-item callbacks run later,
 * when the tab is built, and only then call get() on the deferred items, fluids and machine
 * blocks. Each Forestry lookup sits inside a RuntimeException catch, so missing species data
 * shortens the tab instead of stopping it from being built.
 */
package fenrerel.genetics.registry;

import fenrerel.core.catalog.LegacyCatalogs;
import fenrerel.core.forestry.ForestryModules;
import fenrerel.core.registry.ModuleRegistry;
import fenrerel.genetics.data.AlleleValue;
import fenrerel.genetics.data.GeneticAlleleData;
import fenrerel.genetics.data.GeneticSequenceData;
import fenrerel.genetics.data.GeneticSerumData;
import fenrerel.genetics.item.GeneticKnowledgeItem;
import fenrerel.genetics.item.GeneticMaterialItem;
import fenrerel.genetics.item.LaboratoryReagentItem;
import fenrerel.genetics.item.PunnettSquareItem;
import fenrerel.genetics.menu.GeneticKnowledgeMenu;

import forestry.api.IForestryApi;
import forestry.api.core.genetics.ForestrySpeciesTypes;
import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.ISpecies;
import forestry.api.core.genetics.ISpeciesType;
import forestry.api.core.genetics.alleles.Allele;
import forestry.api.core.genetics.alleles.IChromosome;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;

public class GeneticsContent {
	/**
	 * GeneticsMachines passes this same registry to its MachineModuleRegistry, so the machine
	 * blocks are tied to it as well.
	 */
	public static final ModuleRegistry CONTENT = new ModuleRegistry("binniegenetics");

	/**
	 * One item stands for every genetic material kind. The kind and its data live on the stack and
	 * are set through blank, serum and sequence.
	 */
	public static final DeferredItem<GeneticMaterialItem> GENETIC_MATERIAL =
		CONTENT.custom("genetic_material", GeneticMaterialItem::new, false);
	public static final DeferredItem<LaboratoryReagentItem> ENZYME =
		CONTENT.custom("enzyme", LaboratoryReagentItem::new, true);
	public static final DeferredItem<Item> EMPTY_SEQUENCER =
		CONTENT.custom("empty_sequencer", Item::new, true);
	public static final DeferredItem<LaboratoryReagentItem> FLUORESCENT_DYE =
		CONTENT.custom("fluorescent_dye", LaboratoryReagentItem::new, true);
	public static final DeferredItem<LaboratoryReagentItem> DNA_DYE =
		CONTENT.custom("dna_dye", LaboratoryReagentItem::new, true);
	public static final DeferredItem<Item> GROWTH_MEDIUM =
		CONTENT.simple("growth_medium");
	public static final DeferredItem<Item> LABORATORY_CASING =
		CONTENT.simple("laboratory_casing");
	public static final DeferredItem<Item> INTEGRATED_CIRCUIT =
		CONTENT.simple("integrated_circuit");
	public static final DeferredItem<Item> INTEGRATED_CPU =
		CONTENT.simple("integrated_cpu");
	public static final DeferredItem<Item> INTEGRATED_CASING =
		CONTENT.simple("integrated_casing");
	public static final DeferredItem<GeneticKnowledgeItem> DATABASE = CONTENT.custom(
		"database",
		properties -> new GeneticKnowledgeItem(properties, GeneticKnowledgeMenu.Mode.DATABASE),
		true
	);
	public static final DeferredItem<GeneticKnowledgeItem> MASTER_DATABASE = CONTENT.custom(
		"master_database",
		properties -> new GeneticKnowledgeItem(properties, GeneticKnowledgeMenu.Mode.MASTER_DATABASE),
		true
	);
	public static final DeferredItem<GeneticKnowledgeItem> REGISTRY = CONTENT.custom(
		"registry",
		properties -> new GeneticKnowledgeItem(properties, GeneticKnowledgeMenu.Mode.REGISTRY),
		true
	);
	public static final DeferredItem<GeneticKnowledgeItem> MASTER_REGISTRY = CONTENT.custom(
		"master_registry",
		properties -> new GeneticKnowledgeItem(properties, GeneticKnowledgeMenu.Mode.MASTER_REGISTRY),
		true
	);
	/**
	 * Only the analyst starts with an empty CONTAINER component, so its stacks carry an item
	 * inventory from the moment they are created.
	 */
	public static final DeferredItem<GeneticKnowledgeItem> ANALYST = CONTENT.custom(
		"analyst",
		properties -> new GeneticKnowledgeItem(properties.component(DataComponents.CONTAINER, ItemContainerContents.EMPTY), GeneticKnowledgeMenu.Mode.ANALYST),
		true
	);
	public static final DeferredItem<PunnettSquareItem> PUNNETT_SQUARE =
		CONTENT.custom("punnett_square", PunnettSquareItem::new, true);

	static {
		CONTENT.setIcon(() -> new ItemStack(INTEGRATED_CPU.get()));
		// The order of the accept calls is the order of items in the tab: serums first, then the
		// knowledge items, reagents, buckets, blank material, the example sequence, and last one
		// block item for each legacy machine id.
		CONTENT.setDisplayItems(output -> {
			GeneticMaterialItem material = GENETIC_MATERIAL.get();
			// Single-gene serums are listed before the serum arrays.
			legacySerumStacks(false).forEach(output::accept);
			legacySerumStacks(true).forEach(output::accept);
			output.accept(DATABASE.get());
			output.accept(ANALYST.get());
			output.accept(REGISTRY.get());
			output.accept(MASTER_REGISTRY.get());
			output.accept(MASTER_DATABASE.get());
			output.accept(PUNNETT_SQUARE.get());
			output.accept(LABORATORY_CASING.get());
			output.accept(DNA_DYE.get());
			output.accept(FLUORESCENT_DYE.get());
			output.accept(ENZYME.get());
			output.accept(GROWTH_MEDIUM.get());
			output.accept(GeneticsFluids.GROWTH_MEDIUM.bucket());
			output.accept(GeneticsFluids.BACTERIA.bucket());
			output.accept(GeneticsFluids.POLYMERISING_BACTERIA.bucket());
			output.accept(GeneticsFluids.RAW_DNA.bucket());
			output.accept(GeneticsFluids.VECTOR_BACTERIA.bucket());
			output.accept(EMPTY_SEQUENCER.get());
			output.accept(material.blank(GeneticMaterialItem.Kind.GENE));
			output.accept(material.blank(GeneticMaterialItem.Kind.SEQUENCE));
			output.accept(INTEGRATED_CIRCUIT.get());
			output.accept(INTEGRATED_CPU.get());
			output.accept(INTEGRATED_CASING.get());
			acceptLegacySequenceExample(output);
			// Each legacy id is translated before the block lookup, so a catalog entry of
			// lab_machine resolves to the laboratory_machine block.
			for (String legacyId : LegacyCatalogs.values("binniegenetics.machine")) {
				String runtimeId = GeneticsMachines.runtimeId(legacyId);
				output.accept(GeneticsMachines.REGISTRY.block(runtimeId).get().asItem());
			}
		});
	}

	/**
	 * Builds one serum for each species type from the active alleles of the default genome of that
	 * type's default species. With arrays false a serum holds only the first chromosome's gene.
	 * With true it holds the gene from every chromosome. Bee and tree are always tried,
	 * butterflies only when that module is loaded, and the botany flower type comes last. The
	 * returned list cannot be modified.
	 */
	public static List<ItemStack> legacySerumStacks(boolean arrays) {
		GeneticMaterialItem material = GENETIC_MATERIAL.get();
		ArrayList<ItemStack> stacks = new ArrayList<>();
		// The try covers the whole loop, so a RuntimeException on one type skips the rest but
		// keeps the serums already built. For example, if the flower type throws, the bee, tree
		// and any butterfly serums are still returned.
		try {
			ArrayList<ResourceLocation> types = new ArrayList<>(List.of(ForestrySpeciesTypes.BEE, ForestrySpeciesTypes.TREE));
			if (ForestryModules.butterfliesLoaded()) {
				types.add(ForestrySpeciesTypes.BUTTERFLY);
			}
			types.add(ResourceLocation.fromNamespaceAndPath("binniebotany", "flower"));
			for (ResourceLocation id : types) {
				ISpeciesType<? extends ISpecies<?>, ?> type = IForestryApi.INSTANCE.getGeneticManager().getSpeciesType(id);
				IGenome genome = type.getDefaultSpecies().getDefaultGenome();
				ArrayList<GeneticAlleleData> genes = new ArrayList<>();
				// The raw IChromosome copy lets getActiveAllele take a chromosome whose value type
				// is not known here.
				for (IChromosome<?> chromosomeObject : genome.getKaryotype().getChromosomes()) {
					IChromosome chromosome = chromosomeObject;
					Allele allele = genome.getActiveAllele(chromosome);
					genes.add(new GeneticAlleleData(
						type.id(),
						chromosome.id(),
						AlleleValue.fromJava(allele.value()),
						allele.dominant(),
						GeneticAlleleData.Origin.ACTIVE
					));
				}
				// A type whose karyotype has no chromosomes produces no serum, and getFirst would
				// throw on it.
				if (genes.isEmpty()) {
					continue;
				}
				List<GeneticAlleleData> payload = arrays ? List.copyOf(genes) : List.of(genes.getFirst());
				// Duplicates are dropped by addDistinct, so two types giving identical serum data
				// add only one stack.
				addDistinct(stacks, material.serum(new GeneticSerumData(payload, 100, 16), arrays));
			}
		} catch (RuntimeException ignored) {
			// Species data unavailable; keep whatever serums were built so far.
		}
		return List.copyOf(stacks);
	}

	/**
	 * Keeps insertion order and skips a candidate that matches an earlier stack in both item and
	 * components. The scan is linear in the list length.
	 */
	private static void addDistinct(List<ItemStack> stacks, ItemStack candidate) {
		if (stacks.stream().noneMatch(existing -> ItemStack.isSameItemSameComponents(existing, candidate))) {
			stacks.add(candidate);
		}
	}

	/**
	 * Adds one sample sequence holding the active allele on the species chromosome of the bee
	 * default species. If any lookup throws a RuntimeException, nothing is added and the tab
	 * continues.
	 */
	private static void acceptLegacySequenceExample(CreativeModeTab.Output output) {
		try {
			ISpeciesType<? extends ISpecies<?>, ?> bee = IForestryApi.INSTANCE.getGeneticManager().getSpeciesType(ForestrySpeciesTypes.BEE);
			ISpecies<?> species = bee.getDefaultSpecies();
			@SuppressWarnings({"rawtypes", "unchecked"})
			IChromosome<ResourceLocation> chromosome = (IChromosome) bee.getKaryotype().getSpeciesChromosome();
			Allele<ResourceLocation> allele = species.getDefaultGenome().getActiveAllele(chromosome);
			GeneticAlleleData data = new GeneticAlleleData(
				bee.id(),
				chromosome.id(),
				AlleleValue.fromJava(allele.value()),
				allele.dominant(),
				GeneticAlleleData.Origin.ACTIVE
			);
			output.accept(GENETIC_MATERIAL.get().sequence(new GeneticSequenceData(data, 100, 0, false)));
		} catch (RuntimeException ignored) {
			// Bee species data unavailable; the example sequence is skipped.
		}
	}

	private GeneticsContent() {
	}

	/**
	 * Reading CONTENT here forces class initialisation, so the static block has already set the
	 * icon and display items before the registry is attached to the bus.
	 */
	public static void register(IEventBus bus) {
		CONTENT.register(bus, "itemGroup.binniegenetics");
	}
}
