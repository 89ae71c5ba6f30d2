// Stand-in for Forestry's chained housing modifier (not the real library): only what this project calls.
package forestry.apiculture;

import forestry.api.apiculture.IBeeModifier;
import forestry.api.apiculture.genetics.IBeeSpecies;
import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.IMutation;

import java.util.function.Predicate;

import net.minecraft.core.Vec3i;

import org.jetbrains.annotations.Nullable;

/** All of a housing's modifiers as one: numbers pass through each modifier in order, flags are OR-ed. */
public record BeeHousingModifier(Iterable<IBeeModifier> modifiers) implements IBeeModifier {
	@Override
	public Vec3i modifyTerritory(IGenome genome, Vec3i territory) {
		for (IBeeModifier modifier : modifiers) {
			territory = modifier.modifyTerritory(genome, territory);
		}
		return territory;
	}

	@Override
	public float modifyMutationChance(IGenome genome, IGenome mate, IMutation<IBeeSpecies> mutation, float chance) {
		for (IBeeModifier modifier : modifiers) {
			chance = modifier.modifyMutationChance(genome, mate, mutation, chance);
		}
		return chance;
	}

	@Override
	public float modifyAging(IGenome genome, @Nullable IGenome mate, float value) {
		for (IBeeModifier modifier : modifiers) {
			value = modifier.modifyAging(genome, mate, value);
		}
		return value;
	}

	@Override
	public float modifyProductionSpeed(IGenome genome, float value) {
		for (IBeeModifier modifier : modifiers) {
			value = modifier.modifyProductionSpeed(genome, value);
		}
		return value;
	}

	@Override
	public float modifyPollination(IGenome genome, float value) {
		for (IBeeModifier modifier : modifiers) {
			value = modifier.modifyPollination(genome, value);
		}
		return value;
	}

	@Override
	public float modifyGeneticDecay(IGenome genome, float value) {
		for (IBeeModifier modifier : modifiers) {
			value = modifier.modifyGeneticDecay(genome, value);
		}
		return value;
	}

	private boolean any(Predicate<IBeeModifier> flag) {
		for (IBeeModifier modifier : modifiers) {
			if (flag.test(modifier)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isSealed() {
		return any(IBeeModifier::isSealed);
	}

	@Override
	public boolean isSunlightSimulated() {
		return any(IBeeModifier::isSunlightSimulated);
	}

	@Override
	public boolean isHellish() {
		return any(IBeeModifier::isHellish);
	}

	@Override
	public boolean providesFlowers() {
		return any(IBeeModifier::providesFlowers);
	}

	@Override
	public boolean isClimateFullyTolerant() {
		return any(IBeeModifier::isClimateFullyTolerant);
	}

	@Override
	public boolean isAlwaysActive(IGenome genome) {
		return any(modifier -> modifier.isAlwaysActive(genome));
	}
}
