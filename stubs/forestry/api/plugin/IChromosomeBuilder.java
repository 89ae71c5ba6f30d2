// Stand-in for Forestry's IChromosomeBuilder (not the real library): only what this project calls.
package forestry.api.plugin;

public interface IChromosomeBuilder {
	/** A weakly inherited chromosome is taken from the first parent when both parents' alleles differ from the default. */
	IChromosomeBuilder setWeaklyInherited(boolean weaklyInherited);
}
