// Stand-in for Forestry's ForestryRegistries (not the real library): only what this project calls.
package forestry.api;

import forestry.api.core.genetics.MutationConditionType;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class ForestryRegistries {
	private ForestryRegistries() {
	}

	public static final class Keys {
		public static final ResourceKey<Registry<MutationConditionType<?>>> MUTATION_CONDITION_TYPE =
			ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("forestry", "mutation_condition_type"));

		private Keys() {
		}
	}
}
