// Stand-in for Forestry's ForestryPodType (not the real library): only what this project calls.
package forestry.arboriculture.fruit;

public enum ForestryPodType {
	COCONUT, PAPAYA
}
