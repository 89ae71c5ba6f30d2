/*
 * Recipe ingredient that matches genetic material of one kind only when the stack also carries
 * that kind's data component, so an item of the right kind without its data fails. The kind is
 * stored in recipe data as its string id and turned back into the enum through Kind.byId.
 */
package fenrerel.genetics.recipe;

import fenrerel.core.registry.FenrerelDataComponents;
import fenrerel.genetics.item.GeneticMaterialItem;
import fenrerel.genetics.registry.GeneticsContent;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.crafting.ICustomIngredient;
import net.neoforged.neoforge.common.crafting.IngredientType;

public record FilledGeneticMaterialIngredient(GeneticMaterialItem.Kind kind) implements ICustomIngredient {
	public static final MapCodec<FilledGeneticMaterialIngredient> CODEC = RecordCodecBuilder.mapCodec(instance ->
		instance.group(
			Codec.STRING.xmap(GeneticMaterialItem.Kind::byId, GeneticMaterialItem.Kind::id).fieldOf("kind")
				.forGetter(FilledGeneticMaterialIngredient::kind)
		).apply(instance, FilledGeneticMaterialIngredient::new)
	);

	@Override
	public boolean test(ItemStack stack) {
		// The item class and its kind are checked first. The switch then demands the data for that
		// kind, and serum and serum array both depend on the serum component.
		if (!(stack.getItem() instanceof GeneticMaterialItem material) || material.kind(stack) != kind) {
			return false;
		}
		return switch (kind) {
			case GENE -> stack.has(FenrerelDataComponents.GENETIC_ALLELE);
			case SEQUENCE -> stack.has(FenrerelDataComponents.GENETIC_SEQUENCE);
			case SERUM, SERUM_ARRAY -> stack.has(FenrerelDataComponents.GENETIC_SERUM);
		};
	}

	@Override
	public Stream<ItemStack> getItems() {
		// Recipe display gets one blank stack of the kind rather than every possible filled stack.
		return Stream.of(GeneticsContent.GENETIC_MATERIAL.get().blank(kind));
	}

	@Override
	public boolean isSimple() {
		// Not simple, because a match depends on the stack's components and not on the item alone.
		return false;
	}

	@Override
	public IngredientType<?> getType() {
		return GeneticsRecipeRegistries.FILLED_GENETIC_MATERIAL.get();
	}
}
