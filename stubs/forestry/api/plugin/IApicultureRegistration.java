// Stand-in for Forestry's IApicultureRegistration (not the real library): only what this project calls.
package forestry.api.plugin;

import forestry.api.apiculture.genetics.IBeeEffect;
import forestry.api.apiculture.hives.IHiveDefinition;

import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;

public interface IApicultureRegistration {
	void registerBeeEffect(ResourceLocation id, IBeeEffect effect);

	IBeeSpeciesBuilder registerSpecies(ResourceLocation id, String genus, String species, boolean dominant, TextColor outline);

	IHiveBuilder registerHive(ResourceLocation id, IHiveDefinition definition);
}
