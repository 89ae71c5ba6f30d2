// Stand-in for Forestry's Mutation (not the real library): only what this project calls.
package forestry.core.engine.genetics.mutations;

import com.google.common.collect.ImmutableList;

import forestry.api.core.climate.IClimateProvider;
import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.IMutation;
import forestry.api.core.genetics.IMutationCondition;
import forestry.api.core.genetics.ISpecies;
import forestry.api.core.genetics.ISpeciesType;
import forestry.api.core.genetics.alleles.AllelePair;
import forestry.api.core.genetics.alleles.IChromosome;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

/** Two parent species give the result at a chance changed by the conditions. */
public class Mutation<S extends ISpecies<?>> implements IMutation<S> {
	private final ISpeciesType<S, ?> type;
	private final S first;
	private final S second;
	private final S result;
	private final Map<IChromosome<?>, AllelePair<?>> resultOverrides;
	private final float chance;
	private final List<IMutationCondition> conditions;
	private boolean secret;

	/** resultOverrides replace pairs of the result's default genome in getResultAlleles. */
	public Mutation(ISpeciesType<S, ?> type, S first, S second, S result, Map<IChromosome<?>, AllelePair<?>> resultOverrides, float chance, List<IMutationCondition> conditions) {
		this.type = type;
		this.first = first;
		this.second = second;
		this.result = result;
		this.resultOverrides = Map.copyOf(resultOverrides);
		this.chance = chance;
		this.conditions = List.copyOf(conditions);
	}

	public Mutation<S> setSecret(boolean secret) {
		this.secret = secret;
		return this;
	}

	/** The base chance passed through every condition. */
	public static float getChance(IMutation<?> mutation, Level level, BlockPos pos, IGenome genome0, IGenome genome1, IClimateProvider climate) {
		float chance = mutation.getChance();
		for (IMutationCondition condition : mutation.getConditions()) {
			chance = condition.modifyChance(level, pos, mutation, genome0, genome1, climate, chance);
			if (chance <= 0f) {
				return 0f;
			}
		}
		return chance;
	}

	@Override
	public ISpeciesType<S, ?> getType() {
		return type;
	}

	@Override
	public S getFirstParent() {
		return first;
	}

	@Override
	public S getSecondParent() {
		return second;
	}

	@Override
	public S getResult() {
		return result;
	}

	@Override
	public float getChance() {
		return chance;
	}

	@Override
	public boolean isSecret() {
		return secret;
	}

	@Override
	public List<IMutationCondition> getConditions() {
		return conditions;
	}

	@Override
	public List<Component> getSpecialConditions() {
		return conditions.stream().map(IMutationCondition::getDescription).toList();
	}

	@Override
	public ImmutableList<AllelePair<?>> getResultAlleles() {
		return result.getDefaultGenome().copyWithPairs(resultOverrides).getAllelePairs();
	}

	@Override
	public String toString() {
		return first.id() + " + " + second.id() + " -> " + result.id() + " (" + chance + ")";
	}
}
