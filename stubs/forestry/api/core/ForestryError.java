// Stand-in for Forestry's ForestryError (not the real library): only what this project calls.
package forestry.api.core;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

/** Error states shown by machines and housings; each has a sprite id and translation keys. */
public enum ForestryError {
	NO_POWER,
	NO_SPACE_INVENTORY,
	NO_SPACE_TANK,
	NO_RECIPE,
	DISABLED_BY_REDSTONE,
	NO_RESOURCE,
	NO_RESOURCE_INVENTORY,
	NO_CIRCUIT_BOARD,
	NO_QUEEN,
	NOT_ASSEMBLED;

	private final String name = name().toLowerCase(Locale.ROOT);

	public ResourceLocation getSprite() {
		return ResourceLocation.fromNamespaceAndPath("forestry", "errors/" + name);
	}

	public String getDescriptionTranslationKey() {
		return "for.errors." + name + ".desc";
	}

	public String getHelpTranslationKey() {
		return "for.errors." + name + ".help";
	}
}
