// Stand-in for Forestry's ForestrySprites (not the real library): only what this project calls.
package forestry.api.client;

import net.minecraft.resources.ResourceLocation;

public final class ForestrySprites {
	public static final ResourceLocation MISC_ACCESS_SHARED = id("misc/access.shared");
	public static final ResourceLocation MISC_HINT = id("misc/hint");
	public static final ResourceLocation MISC_ENERGY = id("misc/energy");
	public static final ResourceLocation ERROR_UNKNOWN = id("errors/unknown");

	private ForestrySprites() {
	}

	private static ResourceLocation id(String path) {
		return ResourceLocation.fromNamespaceAndPath("forestry", path);
	}
}
