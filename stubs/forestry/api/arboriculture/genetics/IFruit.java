// Stand-in for Forestry's IFruit (not the real library): only what this project calls.
package forestry.api.arboriculture.genetics;

/** The value behind a fruit allele. */
public interface IFruit {
	boolean isDominant();
}
