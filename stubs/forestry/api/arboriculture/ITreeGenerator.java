// Stand-in for Forestry's ITreeGenerator (not the real library): only what this project calls.
package forestry.api.arboriculture;

/** Builds the tree shape of a species; implemented by tree generators given to the species builder. */
public interface ITreeGenerator {
}
