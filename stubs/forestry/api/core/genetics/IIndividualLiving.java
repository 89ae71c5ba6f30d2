// Stand-in for Forestry's IIndividualLiving (not the real library): only what this project calls.
package forestry.api.core.genetics;

import net.minecraft.world.level.Level;

public interface IIndividualLiving extends IIndividual {
	int getHealth();

	void setHealth(int health);

	int getMaxHealth();

	default boolean isAlive() {
		return getHealth() > 0;
	}

	/** Lowers health by the step (at least one point for any positive step). */
	void age(Level level, float ageStep);
}
