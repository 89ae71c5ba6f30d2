// Stand-in for Forestry's ForestryAlleles (not the real library): only what this project calls.
package forestry.api.core.genetics.alleles;

import net.minecraft.core.Vec3i;

/** Common alleles shared by the species types. */
public final class ForestryAlleles {
	public static final Allele<Float> SPEED_SLOWEST = new Allele<>(0.3f, true);
	public static final Allele<Float> SPEED_SLOWER = new Allele<>(0.6f, true);
	public static final Allele<Float> SPEED_SLOW = new Allele<>(0.8f, true);
	public static final Allele<Float> SPEED_NORMAL = new Allele<>(1.0f, true);
	public static final Allele<Float> SPEED_FAST = new Allele<>(1.2f, true);
	public static final Allele<Float> SPEED_FASTER = new Allele<>(1.4f, false);
	public static final Allele<Float> SPEED_FASTEST = new Allele<>(1.7f, false);
	public static final Allele<Integer> LIFESPAN_SHORTEST = new Allele<>(10, true);
	public static final Allele<Integer> LIFESPAN_SHORTER = new Allele<>(20, true);
	public static final Allele<Integer> LIFESPAN_SHORT = new Allele<>(30, true);
	public static final Allele<Integer> LIFESPAN_SHORTENED = new Allele<>(35, true);
	public static final Allele<Integer> LIFESPAN_NORMAL = new Allele<>(40, true);
	public static final Allele<Integer> LIFESPAN_ELONGATED = new Allele<>(45, true);
	public static final Allele<Integer> LIFESPAN_LONG = new Allele<>(50, false);
	public static final Allele<Integer> LIFESPAN_LONGER = new Allele<>(60, false);
	public static final Allele<Integer> LIFESPAN_LONGEST = new Allele<>(70, false);
	public static final Allele<Integer> FERTILITY_1 = new Allele<>(1, false);
	public static final Allele<Integer> FERTILITY_2 = new Allele<>(2, true);
	public static final Allele<Integer> FERTILITY_3 = new Allele<>(3, false);
	public static final Allele<Integer> FERTILITY_4 = new Allele<>(4, false);
	public static final Allele<Integer> POLLINATION_SLOWEST = new Allele<>(5, false);
	public static final Allele<Integer> POLLINATION_SLOWER = new Allele<>(10, false);
	public static final Allele<Integer> POLLINATION_SLOW = new Allele<>(15, false);
	public static final Allele<Integer> POLLINATION_AVERAGE = new Allele<>(20, false);
	public static final Allele<Integer> POLLINATION_FAST = new Allele<>(25, false);
	public static final Allele<Integer> POLLINATION_FASTER = new Allele<>(30, true);
	public static final Allele<Integer> POLLINATION_FASTEST = new Allele<>(35, true);
	public static final Allele<Integer> POLLINATION_MAXIMUM = new Allele<>(99, false);
	public static final Allele<Vec3i> TERRITORY_AVERAGE = new Allele<>(new Vec3i(9, 6, 9), false);
	public static final Allele<Vec3i> TERRITORY_LARGE = new Allele<>(new Vec3i(11, 8, 11), false);
	public static final Allele<Vec3i> TERRITORY_LARGER = new Allele<>(new Vec3i(13, 12, 13), false);
	public static final Allele<Vec3i> TERRITORY_LARGEST = new Allele<>(new Vec3i(15, 13, 15), false);
	public static final Allele<Float> SIZE_SMALLEST = new Allele<>(0.3f, true);
	public static final Allele<Float> SIZE_SMALLER = new Allele<>(0.4f, true);
	public static final Allele<Float> SIZE_SMALL = new Allele<>(0.5f, true);
	public static final Allele<Float> SIZE_AVERAGE = new Allele<>(0.6f, true);
	public static final Allele<Float> SIZE_LARGE = new Allele<>(0.75f, true);
	public static final Allele<Float> SIZE_LARGER = new Allele<>(0.9f, false);
	public static final Allele<Float> SIZE_LARGEST = new Allele<>(1.0f, false);
	public static final Allele<Float> SAPLINGS_LOWEST = new Allele<>(0.01f, false);
	public static final Allele<Float> SAPLINGS_LOWER = new Allele<>(0.025f, false);
	public static final Allele<Float> SAPLINGS_LOW = new Allele<>(0.035f, false);
	public static final Allele<Float> SAPLINGS_AVERAGE = new Allele<>(0.05f, false);
	public static final Allele<Float> SAPLINGS_HIGH = new Allele<>(0.1f, false);
	public static final Allele<Float> SAPLINGS_HIGHER = new Allele<>(0.2f, false);
	public static final Allele<Float> SAPLINGS_HIGHEST = new Allele<>(0.3f, false);
	public static final Allele<Float> HEIGHT_SMALLEST = new Allele<>(0.25f, false);
	public static final Allele<Float> HEIGHT_SMALLER = new Allele<>(0.5f, false);
	public static final Allele<Float> HEIGHT_SMALL = new Allele<>(0.75f, false);
	public static final Allele<Float> HEIGHT_AVERAGE = new Allele<>(1.0f, false);
	public static final Allele<Float> HEIGHT_LARGE = new Allele<>(1.25f, false);
	public static final Allele<Float> HEIGHT_LARGER = new Allele<>(1.5f, false);
	public static final Allele<Float> HEIGHT_LARGEST = new Allele<>(1.75f, false);
	public static final Allele<Float> HEIGHT_GIGANTIC = new Allele<>(2.0f, false);
	public static final Allele<Integer> MATURATION_SLOWEST = new Allele<>(10, true);
	public static final Allele<Integer> MATURATION_SLOWER = new Allele<>(9, true);
	public static final Allele<Integer> MATURATION_SLOW = new Allele<>(8, true);
	public static final Allele<Integer> MATURATION_AVERAGE = new Allele<>(6, true);
	public static final Allele<Integer> MATURATION_FAST = new Allele<>(5, true);
	public static final Allele<Integer> MATURATION_FASTER = new Allele<>(4, true);
	public static final Allele<Integer> MATURATION_FASTEST = new Allele<>(3, true);
	public static final Allele<Float> SAPPINESS_LOWEST = new Allele<>(0.1f, true);
	public static final Allele<Float> SAPPINESS_LOWER = new Allele<>(0.2f, true);
	public static final Allele<Float> SAPPINESS_LOW = new Allele<>(0.3f, true);
	public static final Allele<Float> SAPPINESS_AVERAGE = new Allele<>(0.4f, true);
	public static final Allele<Float> SAPPINESS_HIGH = new Allele<>(0.6f, false);
	public static final Allele<Float> SAPPINESS_HIGHER = new Allele<>(0.8f, false);
	public static final Allele<Float> SAPPINESS_HIGHEST = new Allele<>(1.0f, false);
	public static final Allele<Float> YIELD_LOWEST = new Allele<>(0.025f, true);
	public static final Allele<Float> YIELD_LOWER = new Allele<>(0.05f, true);
	public static final Allele<Float> YIELD_LOW = new Allele<>(0.1f, true);
	public static final Allele<Float> YIELD_AVERAGE = new Allele<>(0.2f, true);
	public static final Allele<Float> YIELD_HIGH = new Allele<>(0.3f, false);
	public static final Allele<Float> YIELD_HIGHER = new Allele<>(0.35f, false);
	public static final Allele<Float> YIELD_HIGHEST = new Allele<>(0.4f, false);
	public static final Allele<Boolean> TRUE = new Allele<>(true, false);
	public static final Allele<Boolean> FALSE = new Allele<>(false, false);

	private ForestryAlleles() {
	}
}
