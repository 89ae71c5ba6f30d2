// Stand-in for Forestry's BeeLifeStage (not the real library): only what this project calls.
package forestry.api.apiculture.genetics;

import forestry.api.core.genetics.ILifeStage;

public enum BeeLifeStage implements ILifeStage {
	DRONE, PRINCESS, QUEEN, LARVAE
}
