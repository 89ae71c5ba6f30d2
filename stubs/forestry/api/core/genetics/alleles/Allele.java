// Stand-in for Forestry's Allele (not the real library): only what this project calls.
package forestry.api.core.genetics.alleles;

public record Allele<V>(V value, boolean dominant) {
}
