// Stand-in for Forestry's WoodBlockKind (not the real library): only what this project calls.
package forestry.api.arboriculture;

public enum WoodBlockKind {
	LOG, WOOD, STRIPPED_LOG, STRIPPED_WOOD, PLANKS, SLAB, STAIRS, FENCE, FENCE_GATE, DOOR, TRAPDOOR, PRESSURE_PLATE, BUTTON
}
