/*
 * Registers the flower pigment recipe serializer in the binniebotany namespace through a deferred
 * register. FLOWER_PIGMENT can only be resolved after register has attached that deferred register
 * to the mod event bus.
 */
package fenrerel.botany.recipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class BotanyRecipeRegistries {
	private static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
			DeferredRegister.create(Registries.RECIPE_SERIALIZER, "binniebotany");

	/**
	 * The serializer builds FlowerPigmentRecipe from its crafting book category alone, so recipe
	 * data carries no ingredients and all matching is done in code.
	 */
	public static final DeferredHolder<RecipeSerializer<?>, SimpleCraftingRecipeSerializer<?>> FLOWER_PIGMENT =
			SERIALIZERS.register(
					"flower_pigment", () -> new SimpleCraftingRecipeSerializer<>(FlowerPigmentRecipe::new));

	private BotanyRecipeRegistries() {}

	public static void register(IEventBus bus) {
		SERIALIZERS.register(bus);
	}
}
