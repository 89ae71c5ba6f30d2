/*
 * Represents four kinds of genetic material with one registry item, told apart per stack by a
 * VariantData component whose value is a Kind id. The factory methods stamp the variant and attach
 * the matching payload: an allele, a sequence or a serum. The name and tooltip read these
 * components back. Chromosome and allele names are translated through the organism adapter's
 * karyotype, with the raw ids used whenever that lookup fails or finds no match.
 */
package fenrerel.genetics.item;

import fenrerel.botany.genetics.FlowerSpeciesTypes;
import fenrerel.core.data.VariantData;
import fenrerel.core.registry.FenrerelDataComponents;
import fenrerel.genetics.api.GeneticOrganismAdapters;
import fenrerel.genetics.data.GeneticAlleleData;
import fenrerel.genetics.data.GeneticSequenceData;
import fenrerel.genetics.data.GeneticSerumData;

import forestry.api.core.genetics.ForestrySpeciesTypes;

import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public final class GeneticMaterialItem extends Item {
	/**
	 * Each id is both the stored variant value and the suffix of the item's translation key.
	 */
	public enum Kind {
		GENE("gene"),
		SEQUENCE("sequence"),
		SERUM("serum"),
		SERUM_ARRAY("serum_array");

		private final String id;

		Kind(final String id) {
			this.id = id;
		}

		public String id() {
			return this.id;
		}

		/**
		 * An unknown id throws, so kind() throws on a stack whose variant value is not one of
		 * these four.
		 */
		public static Kind byId(final String id) {
			for (final var kind : values()) {
				if (kind.id.equals(id)) {
					return kind;
				}
			}
			throw new IllegalArgumentException("Unknown genetic material kind: " + id);
		}
	}

	public GeneticMaterialItem(final Properties properties) {
		super(properties);
	}

	/**
	 * Returns the ids in declaration order: gene, sequence, serum, serum_array.
	 */
	public List<String> variants() {
		return Arrays.stream(Kind.values()).map(Kind::id).toList();
	}

	public ItemStack blank(final Kind kind) {
		final var stack = new ItemStack(this);
		// One registry item carries four identities; VariantData records which one this stack is.
		stack.set(FenrerelDataComponents.VARIANT, new VariantData("binniegenetics.material", kind.id()));
		return stack;
	}

	public ItemStack gene(final GeneticAlleleData allele) {
		final var stack = this.blank(Kind.GENE);
		stack.set(FenrerelDataComponents.GENETIC_ALLELE, allele);
		return stack;
	}

	public ItemStack sequence(final GeneticSequenceData data) {
		final var stack = this.blank(Kind.SEQUENCE);
		stack.set(FenrerelDataComponents.GENETIC_SEQUENCE, data);
		return stack;
	}

	public ItemStack serum(final GeneticSerumData data, final boolean array) {
		// The array flag only changes the variant, and both kinds carry the same serum component.
		final var stack = this.blank(array ? Kind.SERUM_ARRAY : Kind.SERUM);
		stack.set(FenrerelDataComponents.GENETIC_SERUM, data);
		return stack;
	}

	public Kind kind(final ItemStack stack) {
		final var variant = stack.get(FenrerelDataComponents.VARIANT);
		// A stack with no variant component is treated as GENE. The variant's first field is not
		// checked, only its value.
		return variant == null ? Kind.GENE : Kind.byId(variant.value());
	}

	@Override
	public Component getName(final ItemStack stack) {
		final var serum = stack.get(FenrerelDataComponents.GENETIC_SERUM);
		// The serum prefix applies only when the variant is a serum kind. It is built from the
		// first allele's species type, so the serum must hold at least one allele.
		if (serum != null && (this.kind(stack) == Kind.SERUM || this.kind(stack) == Kind.SERUM_ARRAY)) {
			// Serum names are prefixed with the organism system of the first stored gene.
			return Component.empty()
					.append(systemDescriptor(serum.alleles().getFirst().speciesType()))
					.append(" ")
					.append(Component.translatable(this.getDescriptionId() + "." + this.kind(stack).id()));
		}
		// For example, a sequence stack uses the description id followed by ".sequence".
		return Component.translatable(this.getDescriptionId() + "." + this.kind(stack).id());
	}

	@Override
	public void appendHoverText(
			final ItemStack stack,
			final TooltipContext context,
			final List<Component> lines,
			final TooltipFlag flag
	) {
		final var allele = stack.get(FenrerelDataComponents.GENETIC_ALLELE);
		final var sequence = stack.get(FenrerelDataComponents.GENETIC_SEQUENCE);
		final var serum = stack.get(FenrerelDataComponents.GENETIC_SERUM);
		// The three components are checked separately, so a stack carrying more than one shows
		// every matching section.
		if (allele != null) {
			addAlleleTooltip(allele, lines);
		}
		if (sequence != null) {
			// Unanalysed sequences hide their allele.
			if (sequence.analyzed()) {
				addAlleleTooltip(sequence.allele(), lines);
			} else {
				lines.add(Component.translatable("tooltip.binniegenetics.sequence_unanalysed").withStyle(ChatFormatting.DARK_GRAY));
			}
			lines.add(
					Component.translatable("tooltip.binniegenetics.sequence_progress", sequence.sequenced())
							.withStyle(ChatFormatting.GRAY)
			);
			lines.add(Component.translatable("tooltip.binniegenetics.quality", sequence.quality()).withStyle(ChatFormatting.AQUA));
		}
		if (serum != null) {
			addSerumTooltip(serum, lines, false);
		}
	}

	/** Appends a serum's charges and genes to the given tooltip lines. */
	public static void addSerumTooltip(
			final GeneticSerumData serum,
			final List<Component> lines,
			final boolean expanded
	) {
		lines.add(
				Component.translatable("tooltip.binniegenetics.legacy_charges", serum.charges())
						.withStyle(ChatFormatting.GRAY)
		);
		// Four or more genes collapse to the first two plus a count unless expanded.
		final var formatted = serum.alleles()
				.stream()
				.map(GeneticMaterialItem::alleleLine)
				.toList();
		// Four or more genes collapse unless expanded. For example, five genes show the first two
		// and then "more" with 3, while three genes are all listed.
		if (formatted.size() >= 4 && !expanded) {
			lines.add(formatted.get(0));
			lines.add(formatted.get(1));
			lines.add(Component.translatable(
					"tooltip.binniegenetics.more_genes",
					formatted.size() - 2
			).withStyle(ChatFormatting.GRAY));
		} else {
			lines.addAll(formatted);
		}
	}

	/**
	 * Builds one gene line from the translated chromosome name in gold, a gray separator, and the
	 * allele name in gray.
	 */
	private static Component alleleLine(final GeneticAlleleData allele) {
		return Component.empty()
				.append(chromosomeName(allele).copy().withStyle(ChatFormatting.GOLD))
				.append(Component.literal(": ").withStyle(ChatFormatting.GRAY))
				.append(alleleName(allele).copy().withStyle(ChatFormatting.GRAY));
	}

	/**
	 * Looks up the allele's chromosome by id in its species type's karyotype. The raw chromosome
	 * id is used when no chromosome matches or when the adapter lookup throws any
	 * RuntimeException.
	 */
	private static Component chromosomeName(final GeneticAlleleData allele) {
		try {
			final var speciesType = GeneticOrganismAdapters.get(allele.speciesType()).speciesType();
			for (final var chromosome : speciesType.getKaryotype().getChromosomes()) {
				if (chromosome.id().equals(allele.chromosome())) {
					return Component.translatable(chromosome.chromosomeTranslationKey());
				}
			}
		}
		catch (final RuntimeException ignored) {
			// Falls back to the raw chromosome id.
		}
		return Component.literal(allele.chromosome().toString());
	}

	/**
	 * Uses the same lookup as chromosomeName but translates the allele's value through the matched
	 * chromosome. Otherwise it falls back to the value's string form.
	 */
	private static Component alleleName(final GeneticAlleleData allele) {
		try {
			final var speciesType = GeneticOrganismAdapters.get(allele.speciesType()).speciesType();
			for (final var chromosome : speciesType.getKaryotype().getChromosomes()) {
				if (chromosome.id().equals(allele.chromosome())) {
					return Component.translatable(chromosome.translationKey(allele.value().javaValue()));
				}
			}
		}
		catch (final RuntimeException ignored) {
			// Falls back to the raw allele value.
		}
		return Component.literal(String.valueOf(allele.value().javaValue()));
	}

	private static Component systemDescriptor(final ResourceLocation speciesType) {
		// Bee, tree, butterfly and flower types map to fixed descriptor keys, for example
		// "tooltip.binniegenetics.system.apiarist" for bees. Any other type gets "unknown".
		final var key = speciesType.equals(ForestrySpeciesTypes.BEE)
				? "apiarist"
				: speciesType.equals(ForestrySpeciesTypes.TREE)
				? "arborist"
				: speciesType.equals(ForestrySpeciesTypes.BUTTERFLY)
				? "lepidopterist"
				: speciesType.equals(FlowerSpeciesTypes.FLOWER)
				? "botanist"
				: "unknown";
		return Component.translatable("tooltip.binniegenetics.system." + key);
	}

	/**
	 * Shows raw, untranslated ids for organism and chromosome, plus the value and lowercased
	 * origin name. The line is gold for dominant alleles and white otherwise.
	 */
	private static void addAlleleTooltip(final GeneticAlleleData allele, final List<Component> lines) {
		lines.add(
				Component.translatable("tooltip.binniegenetics.organism", allele.speciesType().toString())
						.withStyle(ChatFormatting.DARK_GRAY)
		);
		lines.add(
				Component.translatable("tooltip.binniegenetics.chromosome", allele.chromosome().toString())
						.withStyle(ChatFormatting.GRAY)
		);
		lines.add(
				Component.translatable(
								"tooltip.binniegenetics.allele",
								allele.value().javaValue().toString(),
								allele.origin().name().toLowerCase()
						)
						.withStyle(allele.dominant() ? ChatFormatting.GOLD : ChatFormatting.WHITE)
		);
	}
}
