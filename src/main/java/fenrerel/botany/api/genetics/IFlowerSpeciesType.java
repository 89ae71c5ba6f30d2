package fenrerel.botany.api.genetics;

import fenrerel.botany.genetics.FlowerColor;
import fenrerel.botany.genetics.FlowerEffect;

import forestry.api.core.genetics.ISpeciesType;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * The flower species type; besides species it owns the colours and effects that flower alleles
 * name by id. The plain lookups throw for an unknown id, the Safe ones return null.
 */
public interface IFlowerSpeciesType extends ISpeciesType<IFlowerSpecies, IFlower> {
	/**
	 * Callers that cannot be sure an id is known should use the Safe variant and handle null.
	 */
	FlowerColor getColor(ResourceLocation id);

	@Nullable
	FlowerColor getColorSafe(ResourceLocation id);

	FlowerEffect getEffect(ResourceLocation id);

	@Nullable
	FlowerEffect getEffectSafe(ResourceLocation id);
}
