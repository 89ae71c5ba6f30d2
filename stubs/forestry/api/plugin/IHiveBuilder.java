// Stand-in for Forestry's IHiveBuilder (not the real library): only what this project calls.
package forestry.api.plugin;

import forestry.api.apiculture.hives.IHiveDefinition;

import net.minecraft.resources.ResourceLocation;

public interface IHiveBuilder {
	IHiveBuilder setGenerationChance(float chance);

	ResourceLocation id();

	IHiveDefinition getDefinition();

	float getGenerationChance();
}
