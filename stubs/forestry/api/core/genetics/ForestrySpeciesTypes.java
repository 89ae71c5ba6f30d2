// Stand-in for Forestry's ForestrySpeciesTypes (not the real library): only what this project calls.
package forestry.api.core.genetics;

import net.minecraft.resources.ResourceLocation;

public final class ForestrySpeciesTypes {
	public static final ResourceLocation BEE = ResourceLocation.fromNamespaceAndPath("forestry", "bee");
	public static final ResourceLocation TREE = ResourceLocation.fromNamespaceAndPath("forestry", "tree");
	public static final ResourceLocation BUTTERFLY = ResourceLocation.fromNamespaceAndPath("forestry", "butterfly");

	private ForestrySpeciesTypes() {
	}
}
