// Stand-in for Forestry's ForestryModuleIds (not the real library): only what this project calls.
package forestry.api.modules;

import net.minecraft.resources.ResourceLocation;

public final class ForestryModuleIds {
	public static final ResourceLocation APICULTURE = id("apiculture");
	public static final ResourceLocation ARBORICULTURE = id("arboriculture");
	public static final ResourceLocation LEPIDOPTEROLOGY = id("lepidopterology");
	public static final ResourceLocation FARMING = id("farming");

	private ForestryModuleIds() {
	}

	private static ResourceLocation id(String path) {
		return ResourceLocation.fromNamespaceAndPath("forestry", path);
	}
}
