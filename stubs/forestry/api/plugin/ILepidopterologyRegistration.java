// Stand-in for Forestry's ILepidopterologyRegistration (not the real library): only what this project calls.
package forestry.api.plugin;

import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;

public interface ILepidopterologyRegistration {
	IButterflySpeciesBuilder registerSpecies(ResourceLocation id, String genus, String species, boolean dominant, TextColor serumColor);
}
