package fenrerel.botany.farming;

import fenrerel.botany.api.genetics.SoilAcidity;
import fenrerel.botany.api.genetics.SoilMoisture;
import fenrerel.botany.block.BotanySoilBlock;

import forestry.api.farming.IFarmLogic;
import forestry.api.farming.IFarmable;
import forestry.api.plugin.IFarmTypeBuilder;
import forestry.apiimpl.plugin.PluginManager;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Tends a garden: holds Botany soil at the variant's moisture, acidity and fertility, plants
 * flowers on managed farms and harvests blooming ones through the farmables of its farm type.
 */
public final class BotanyGardenFarmLogic implements IFarmLogic {
	/**
	 * Only the id is kept, and the farm type is looked up on every cultivate and harvest, so it
	 * must be registered first.
	 */
	private final ResourceLocation id;
	private final boolean manual;
	private final SoilMoisture moisture;
	@Nullable private final SoilAcidity acidity;
	private final boolean fertilised;

	public BotanyGardenFarmLogic(ResourceLocation id, boolean manual, SoilMoisture moisture, @Nullable SoilAcidity acidity, boolean fertilised) {
		this.id = id;
		this.manual = manual;
		this.moisture = moisture;
		this.acidity = acidity;
		this.fertilised = fertilised;
	}

	/** Only Botany soil is tended; a null acidity leaves the pH alone and unfertilised farms leave fertility to the flowers. */
	@Override
	public boolean cultivate(Level level, BlockPos soil, ItemStack germling) {
		BlockState state = level.getBlockState(soil);
		if (!(state.getBlock() instanceof BotanySoilBlock)) {
			return false;
		}
		// Moisture is always forced; acidity and fertility are forced only when the variant holds
		// them.
		BlockState tended = state.setValue(BotanySoilBlock.MOISTURE, moisture);
		if (acidity != null) {
			tended = tended.setValue(BotanySoilBlock.ACIDITY, acidity);
		}
		if (fertilised) {
			// Fertilised variants always write fertility 3, whatever the soil held before.
			tended = tended.setValue(BotanySoilBlock.FERTILITY, 3);
		}
		// Block states are shared instances, so an already tended soil yields the same object.
		boolean changed = tended != state;
		if (changed) {
			// Writing only on a real change avoids block updates on soil that is already tended.
			level.setBlockAndUpdate(soil, tended);
		}
		// Manual farms leave planting to the player.
		if (!manual && !germling.isEmpty()) {
			for (IFarmable farmable : farmType(id).getFarmables()) {
				// Plants one block above the soil; the first farmable that accepts the germling
				// wins.
				if (farmable.isGermling(germling) && farmable.plant(germling, level, soil.above())) {
					return true;
				}
			}
		}
		// False for soil that was already tended and got nothing planted.
		return changed;
	}

	@Override
	public List<ItemStack> harvest(Level level, BlockPos soil) {
		for (IFarmable farmable : farmType(id).getFarmables()) {
			// The first non-empty harvest is returned, so at most one farmable harvests per soil.
			List<ItemStack> produce = farmable.harvest(level, soil.above());
			if (!produce.isEmpty()) {
				return produce;
			}
		}
		return List.of();
	}

	/** The farm type registered under the id; throws when farming registration never created it. */
	static IFarmTypeBuilder farmType(ResourceLocation id) {
		for (IFarmTypeBuilder type : PluginManager.getFarmTypes()) {
			if (type.id().equals(id)) {
				return type;
			}
		}
		throw new IllegalStateException("Unknown garden farm type: " + id);
	}
}
