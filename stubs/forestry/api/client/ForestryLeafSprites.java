// Stand-in for Forestry's default leaf sprites (not the real library): only what this project calls.
package forestry.api.client;

/** The leaf sprites Forestry ships. */
public enum ForestryLeafSprites implements ILeafSprite {
	OAK, BIRCH, SPRUCE, JUNGLE, ACACIA, MANGROVE, WILLOW, MAPLE, PALM
}
