package fenrerel.genetics.api;

import fenrerel.core.registry.FenrerelDataComponents;
import fenrerel.genetics.data.GeneticAlleleData;
import fenrerel.genetics.data.GeneticKnowledgeEntry;
import fenrerel.genetics.data.GeneticSerumData;
import fenrerel.genetics.item.GeneticMaterialItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * Shared gene application for serums and serum arrays. A serum holds only the newly applied gene; an
 * array replaces the gene on the same chromosome and keeps its other genes of the same species.
 */
public class GeneticSerumEngineering {

	private GeneticSerumEngineering() {
	}

	public static ItemStack applyGene(final ItemStack carried, final GeneticKnowledgeEntry gene) {
		// Only a single-item stack is engineered, so a charge is never shared across a stack.
		if (carried.isEmpty() || carried.getCount() != 1
			|| !(carried.getItem() instanceof GeneticMaterialItem material)) {
			return ItemStack.EMPTY;
		}
		final GeneticMaterialItem.Kind kind;
		try {
			kind = material.kind(carried);
		} catch (final IllegalArgumentException exception) {
			return ItemStack.EMPTY;
		}
		if (kind != GeneticMaterialItem.Kind.SERUM && kind != GeneticMaterialItem.Kind.SERUM_ARRAY) {
			return ItemStack.EMPTY;
		}
		final GeneticSerumData current = carried.get(FenrerelDataComponents.GENETIC_SERUM);
		final GeneticSerumData engineered = engineer(kind, current, gene);
		if (engineered == null) {
			return ItemStack.EMPTY;
		}
		// The carried stack is left unchanged; the caller receives the engineered copy.
		final ItemStack result = carried.copyWithCount(1);
		result.set(FenrerelDataComponents.GENETIC_SERUM, engineered);
		return result;
	}

	/**
	 * {@code null} means the explicit "not applicable" case: a charged serum/array, another material
	 * kind, or an array holding genes of a different species.
	 */
	public static GeneticSerumData engineer(final GeneticMaterialItem.Kind kind,
		final GeneticSerumData current, final GeneticKnowledgeEntry gene) {
		if (kind != GeneticMaterialItem.Kind.SERUM && kind != GeneticMaterialItem.Kind.SERUM_ARRAY) {
			return null;
		}
		// Only empty (zero-charge) or blank material accepts new genes; charged serums are left
		// alone.
		if (current != null && current.charges() != 0) {
			return null;
		}
		final GeneticAlleleData selected = gene.asSample(GeneticAlleleData.Origin.ACTIVE);
		// Blank material starts at quality 100; otherwise the existing quality carries over.
		final int quality = current == null ? 100 : current.quality();
		final List<GeneticAlleleData> alleles;
		// A serum, or an array with no data yet, holds only the new gene.
		if (kind == GeneticMaterialItem.Kind.SERUM || current == null) {
			alleles = List.of(selected);
		} else {
			if (!current.alleles().getFirst().speciesType().equals(gene.speciesType())) {
				return null;
			}
			final List<GeneticAlleleData> merged = new ArrayList<>(current.alleles());
			// One gene per chromosome: the old gene on this chromosome is dropped before the new
			// one is appended at the end.
			merged.removeIf(allele -> allele.chromosome().equals(gene.chromosome()));
			merged.add(selected);
			alleles = List.copyOf(merged);
		}
		// The result always has zero charges; charging happens elsewhere.
		return new GeneticSerumData(alleles, quality, 0);
	}
}
