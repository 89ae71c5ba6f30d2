// Stand-in for Forestry's HiveBlockEntity (not the real library): only what this project calls.
package forestry.apiculture.hives;

import forestry.api.apiculture.IBeeHousing;
import forestry.api.apiculture.IBeeHousingInventory;
import forestry.api.apiculture.IBeeListener;
import forestry.api.apiculture.IBeeModifier;
import forestry.api.apiculture.genetics.IBee;
import forestry.api.apiculture.genetics.IBeeEffect;
import forestry.api.core.IErrorLogic;
import forestry.api.core.genetics.IEffectData;
import forestry.apiculture.BeeHousingInventory;
import forestry.core.errors.ErrorLogic;
import forestry.core.platform.util.SpeciesUtil;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** A wild hive: a housing for its contained bee, whose effect runs every EFFECT_INTERVAL ticks on the server. */
public class HiveBlockEntity extends BlockEntity implements IBeeHousing {
	public static final int EFFECT_INTERVAL = 20;

	private final BeeHousingInventory inventory = new BeeHousingInventory(0, "Hive");
	private final ErrorLogic errorLogic = new ErrorLogic();
	@Nullable
	private IEffectData effectData;
	private int ticks;

	public HiveBlockEntity(BlockEntityType<? extends HiveBlockEntity> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	/** The bee living in this hive; by default one of the bee type's default species. */
	public IBee getContainedBee() {
		// In this stub a new individual is built on every call, so nothing set on the bee is kept.
		// Forestry's hive stores its contained bee in the block entity.
		return SpeciesUtil.BEE_TYPE.get().getDefaultSpecies().createIndividual();
	}

	public void tick(Level level) {
		if (level.isClientSide || ++ticks % EFFECT_INTERVAL != 0) {
			return;
		}
		IBee bee = getContainedBee();
		IBeeEffect effect = BeeEffects.activeEffect(bee.getGenome());
		if (effect != null) {
			effectData = effect.doEffect(bee.getGenome(), effectData, this);
		}
	}

	@Override
	public IBeeHousingInventory getBeeInventory() {
		return inventory;
	}

	@Override
	public IErrorLogic getErrorLogic() {
		return errorLogic;
	}

	@Override
	public Iterable<IBeeModifier> getBeeModifiers() {
		return List.of();
	}

	@Override
	public Iterable<IBeeListener> getBeeListeners() {
		return List.of();
	}
}
