package fenrerel.botany.api.genetics;

import forestry.api.core.genetics.IIndividualLiving;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * A flower individual: Forestry health and mate plus the flower's own generation, age (0..15),
 * bloom and wilt state.
 */
public interface IFlower extends IIndividualLiving {
	@Override
	IFlowerSpecies getSpecies();

	/**
	 * Breeding steps from a catalog flower: a bred child is one past the older parent.
	 */
	int getGeneration();

	/**
	 * Age runs 0 to 15, the same range the flower block mirrors in its AGE state.
	 */
	int getAge();

	void setAge(int age);

	boolean hasFlowered();

	void setFlowered(boolean flowered);

	/**
	 * The flower block refuses picking and bone meal for a wilted flower.
	 */
	boolean isWilted();

	void setWilted(boolean wilted);

	/**
	 * A null partner breeds with the stored mate, or clones this flower when there is none.
	 */
	List<IFlower> createOffspring(Level level, BlockPos pos, @Nullable IFlower other, int count);

	/**
	 * Takes the other flower's genome as this flower's mate.
	 */
	void pollinate(IFlower other);
}
