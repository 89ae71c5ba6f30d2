// Stand-in for Forestry's IMutationCondition (not the real library): only what this project calls.
package forestry.api.core.genetics;

import forestry.api.core.climate.IClimateProvider;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public interface IMutationCondition {
	float modifyChance(Level level, BlockPos pos, IMutation<?> mutation, IGenome genome0, IGenome genome1, IClimateProvider climate, float chance);

	Component getDescription();

	MutationConditionType<?> type();
}
