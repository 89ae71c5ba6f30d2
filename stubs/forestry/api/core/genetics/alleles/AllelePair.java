// Stand-in for Forestry's AllelePair (not the real library): only what this project calls.
package forestry.api.core.genetics.alleles;

public record AllelePair<V>(Allele<V> active, Allele<V> inactive) {
	public static <V> AllelePair<V> both(Allele<V> allele) {
		return new AllelePair<>(allele, allele);
	}

	/** Builds a pair from two alleles: a dominant allele is expressed over a recessive one. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static <V> AllelePair<V> create(Allele<?> first, Allele<?> second) {
		if (!first.dominant() && second.dominant()) {
			return new AllelePair(second, first);
		}
		return new AllelePair(first, second);
	}
}
