// Stand-in for Forestry's ForestryBeeSpecies ids (not the real library): only what this project calls.
package forestry.api.apiculture;

import net.minecraft.resources.ResourceLocation;

public final class ForestryBeeSpecies {
	public static final ResourceLocation FOREST = ResourceLocation.fromNamespaceAndPath("forestry", "forest");

	private ForestryBeeSpecies() {
	}
}
