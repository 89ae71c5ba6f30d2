// Stand-in for Forestry's beekeeping logic (not the real library): only what this project calls.
package forestry.apiculture;

import forestry.api.apiculture.IBeeHousing;
import forestry.api.apiculture.IBeeListener;
import forestry.api.apiculture.genetics.BeeLifeStage;
import forestry.api.apiculture.genetics.IBee;
import forestry.api.apiculture.genetics.IBeeEffect;
import forestry.api.core.ForestryError;
import forestry.api.core.IErrorLogic;
import forestry.api.core.IProduct;
import forestry.api.core.IProductProducer;
import forestry.api.core.ISpecialtyProducer;
import forestry.api.core.genetics.IEffectData;
import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.IIndividual;
import forestry.api.core.genetics.alleles.BeeChromosomes;
import forestry.apiculture.hives.BeeEffects;
import forestry.core.engine.genetics.ItemGE;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * The queen's work in a housing. Each tick checks for a queen (error NO_QUEEN otherwise) and runs
 * the queen's active effect with this housing, keeping the effect's data between ticks; every
 * WORK_CYCLE ticks the queen produces (chance × speed allele × modifiers), listeners wear out their
 * equipment by 1, and the queen ages by the modified aging step; on death listeners get onQueenDeath
 * and the queen slot is emptied.
 */
public class BeekeepingLogic {
	public static final int WORK_CYCLE = 550;

	private final IBeeHousing housing;
	private int workTicks;
	@Nullable
	private IEffectData effectData;

	public BeekeepingLogic(IBeeHousing housing) {
		this.housing = housing;
	}

	public boolean canWork() {
		ItemStack queenStack = housing.getBeeInventory().getQueen();
		IIndividual individual = ItemGE.getIndividual(queenStack);
		// Only a queen already in the slot counts here. Unlike Forestry, this stub never mates a
		// princess with a drone to make a queen.
		boolean hasQueen = individual instanceof IBee && ItemGE.getLifeStage(queenStack) == BeeLifeStage.QUEEN;
		IErrorLogic errors = housing.getErrorLogic();
		errors.setCondition(!hasQueen, ForestryError.NO_QUEEN);
		return hasQueen && !errors.hasErrors();
	}

	public void tick() {
		if (!canWork()) {
			workTicks = 0;
			return;
		}
		IGenome genome = ((IBee) ItemGE.getIndividual(housing.getBeeInventory().getQueen())).getGenome();
		IBeeEffect effect = BeeEffects.activeEffect(genome);
		if (effect != null) {
			effectData = effect.doEffect(genome, effectData, housing);
		}
		if (++workTicks < WORK_CYCLE) {
			return;
		}
		workTicks = 0;
		doWork();
	}

	public void doWork() {
		Level level = housing.getLevel();
		ItemStack queenStack = housing.getBeeInventory().getQueen();
		if (!(ItemGE.getIndividual(queenStack) instanceof IBee queen) || level == null) {
			return;
		}
		IGenome genome = queen.getGenome();
		BeeHousingModifier modifier = new BeeHousingModifier(housing.getBeeModifiers());
		float speed = modifier.modifyProductionSpeed(genome, genome.getActiveValue(BeeChromosomes.SPEED));
		if (queen.getSpecies() instanceof IProductProducer producer) {
			produce(producer.getProducts(), speed, level);
		}
		if (queen.getSpecies() instanceof ISpecialtyProducer producer) {
			produce(producer.getSpecialties(), speed, level);
		}
		for (IBeeListener listener : housing.getBeeListeners()) {
			listener.wearOutEquipment(1);
		}
		queen.age(level, modifier.modifyAging(genome, queen.getMate(), 1F));
		if (queen.isAlive()) {
			queen.saveToStack(queenStack);
		} else {
			for (IBeeListener listener : housing.getBeeListeners()) {
				listener.onQueenDeath();
			}
			// Unlike Forestry, a dead queen leaves no princess or drones here. The slot is only
			// emptied.
			housing.getBeeInventory().setQueen(ItemStack.EMPTY);
		}
	}

	private void produce(Iterable<IProduct> products, float speed, Level level) {
		for (IProduct product : products) {
			if (level.random.nextFloat() < product.chance() * speed) {
				housing.getBeeInventory().addProduct(product.createStack(), false);
			}
		}
	}
}
