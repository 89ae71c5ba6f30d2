/*
 * Registers the custom ingredient type under the binniegenetics namespace, so recipes can name
 * filled_genetic_material and are decoded with FilledGeneticMaterialIngredient.CODEC.
 */
package fenrerel.genetics.recipe;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.crafting.IngredientType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class GeneticsRecipeRegistries {
	private static final DeferredRegister<IngredientType<?>> INGREDIENTS =
		DeferredRegister.create(NeoForgeRegistries.Keys.INGREDIENT_TYPES, "binniegenetics");

	public static final DeferredHolder<IngredientType<?>, IngredientType<FilledGeneticMaterialIngredient>> FILLED_GENETIC_MATERIAL =
		INGREDIENTS.register("filled_genetic_material", () -> new IngredientType<>(FilledGeneticMaterialIngredient.CODEC));

	private GeneticsRecipeRegistries() {
	}

	/**
	 * Must be called with the mod event bus during setup. Until the register fires,
	 * FILLED_GENETIC_MATERIAL cannot be resolved, and getType would fail.
	 */
	public static void register(IEventBus bus) {
		INGREDIENTS.register(bus);
	}
}
