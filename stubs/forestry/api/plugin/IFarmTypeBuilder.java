// Stand-in for Forestry's IFarmTypeBuilder (not the real library): only what this project calls.
package forestry.api.plugin;

import forestry.api.farming.IFarmLogic;
import forestry.api.farming.IFarmable;

import java.util.List;
import java.util.function.IntUnaryOperator;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public interface IFarmTypeBuilder {
	/** Water used per operation as a function of the hydration modifier (percent). */
	IFarmTypeBuilder setWaterConsumption(IntUnaryOperator consumption);

	IFarmTypeBuilder setFertilizerConsumption(int consumption);

	IFarmTypeBuilder addSoil(ItemStack resource, BlockState soil);

	IFarmTypeBuilder addFarmable(IFarmable farmable);

	ResourceLocation id();

	ItemStack getIcon();

	int getWaterConsumption(int hydration);

	int getFertilizerConsumption();

	List<Soil> getSoils();

	List<IFarmable> getFarmables();

	/** Creates the farm type's logic (manual farms use composable = false). */
	IFarmLogic createLogic(boolean composable);

	record Soil(ItemStack resource, BlockState state) {
	}

	@FunctionalInterface
	interface IFarmLogicFactory {
		IFarmLogic create(ResourceLocation id, boolean composable);
	}
}
