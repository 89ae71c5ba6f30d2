/*
 * Groups the twelve flower chromosomes into two fixed, ordered pages of six, with each chromosome
 * declared in FlowerChromosomes appearing exactly once.
 */
package fenrerel.botany.genetics;

import forestry.api.core.genetics.alleles.IChromosome;

import java.util.List;

public class FlowerAnalyzerLayout {
    /**
     * List.of makes the pages immutable, and both accessors return the same shared instance, so
     * callers cannot reorder or extend a page.
     */
    private static final List<IChromosome<?>> FIRST_PAGE = List.of(
            FlowerChromosomes.SPECIES,
            FlowerChromosomes.SAPPINESS,
            FlowerChromosomes.TERRITORY,
            FlowerChromosomes.FERTILITY,
            FlowerChromosomes.EFFECT,
            FlowerChromosomes.LIFESPAN
    );

    private static final List<IChromosome<?>> SECOND_PAGE = List.of(
            FlowerChromosomes.PRIMARY_COLOR,
            FlowerChromosomes.SECONDARY_COLOR,
            FlowerChromosomes.STEM,
            FlowerChromosomes.TEMPERATURE_TOLERANCE,
            FlowerChromosomes.HUMIDITY_TOLERANCE,
            FlowerChromosomes.PH_TOLERANCE
    );

    private FlowerAnalyzerLayout() {
    }

    public static List<IChromosome<?>> firstPage() {
        return FIRST_PAGE;
    }

    public static List<IChromosome<?>> secondPage() {
        return SECOND_PAGE;
    }
}
