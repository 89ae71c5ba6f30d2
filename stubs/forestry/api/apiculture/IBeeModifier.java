// Stand-in for Forestry's IBeeModifier (not the real library): only what this project calls.
package forestry.api.apiculture;

import forestry.api.apiculture.genetics.IBeeSpecies;
import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.IMutation;

import net.minecraft.core.Vec3i;

import org.jetbrains.annotations.Nullable;

/** Every method returns its input (or false) unless overridden; housings chain modifiers in order. */
public interface IBeeModifier {
	default Vec3i modifyTerritory(IGenome genome, Vec3i currentModifier) {
		return currentModifier;
	}

	default float modifyMutationChance(IGenome genome, IGenome mate, IMutation<IBeeSpecies> mutation, float currentChance) {
		return currentChance;
	}

	default float modifyAging(IGenome genome, @Nullable IGenome mate, float currentModifier) {
		return currentModifier;
	}

	default float modifyProductionSpeed(IGenome genome, float currentSpeed) {
		return currentSpeed;
	}

	default float modifyPollination(IGenome genome, float currentModifier) {
		return currentModifier;
	}

	default float modifyGeneticDecay(IGenome genome, float currentModifier) {
		return currentModifier;
	}

	default boolean isSealed() {
		return false;
	}

	default boolean isSunlightSimulated() {
		return false;
	}

	default boolean isHellish() {
		return false;
	}

	default boolean providesFlowers() {
		return false;
	}

	default boolean isClimateFullyTolerant() {
		return false;
	}

	default boolean isAlwaysActive(IGenome genome) {
		return false;
	}
}
