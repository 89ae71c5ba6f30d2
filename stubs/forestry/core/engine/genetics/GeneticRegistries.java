// Stand-in for Forestry's registry of allele values (not the real library): only what this project calls.
package forestry.core.engine.genetics;

import forestry.api.apiculture.genetics.IBeeEffect;
import forestry.api.arboriculture.genetics.IFruit;
import forestry.api.core.genetics.alleles.IChromosome;
import forestry.api.genetics.IFlowerType;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/** Objects that reference chromosomes point to (flower types, bee effects, fruits...), by kind and id. */
public final class GeneticRegistries {
	private static final Map<String, Map<ResourceLocation, Object>> VALUES = new LinkedHashMap<>();

	private GeneticRegistries() {
	}

	public static void register(String kind, ResourceLocation id, Object value) {
		if (VALUES.computeIfAbsent(kind, k -> new LinkedHashMap<>()).putIfAbsent(id, value) != null) {
			throw new IllegalStateException("Duplicate " + kind + " " + id);
		}
	}

	@Nullable
	public static Object get(String kind, ResourceLocation id) {
		Map<ResourceLocation, Object> values = VALUES.get(kind);
		return values == null ? null : values.get(id);
	}

	public static Map<ResourceLocation, Object> all(String kind) {
		return Map.copyOf(VALUES.getOrDefault(kind, Map.of()));
	}

	public static IChromosome.IReferenceResolver<Object> resolver(String kind) {
		return new IChromosome.IReferenceResolver<>() {
			@Override
			@Nullable
			public Object get(ResourceLocation id) {
				return GeneticRegistries.get(kind, id);
			}

			@Override
			public boolean isDominant(ResourceLocation id) {
				return switch (get(id)) {
					case IBeeEffect effect -> effect.isDominant();
					case IFlowerType flower -> flower.isDominant();
					case IFruit fruit -> fruit.isDominant();
					case null, default -> false;
				};
			}
		};
	}
}
