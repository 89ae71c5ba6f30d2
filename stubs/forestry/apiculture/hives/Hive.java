// Stand-in for Forestry's registered hive (not the real library): only what this project calls.
package forestry.apiculture.hives;

import forestry.api.apiculture.hives.IHiveDefinition;

import net.minecraft.resources.ResourceLocation;

/** A registered wild hive: its definition and chance (percent per chunk) of generating. */
public record Hive(ResourceLocation id, IHiveDefinition definition, float generationChance) {
}
