// Stand-in for Forestry's BeeSpeciesDefinition (not the real library): only what this project calls.
package forestry.apiculture.bees.genetics;

import forestry.api.apiculture.genetics.IBeeSpecies;

import net.minecraft.resources.ResourceLocation;

/** One bee species as loaded (the species built from its registration). */
public record BeeSpeciesDefinition(ResourceLocation id, IBeeSpecies species) {
}
