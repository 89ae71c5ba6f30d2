// Stand-in for Forestry's ButterflyLifeStage (not the real library): only what this project calls.
package forestry.api.lepidopterology.genetics;

import forestry.api.core.genetics.ILifeStage;

public enum ButterflyLifeStage implements ILifeStage {
	BUTTERFLY, SERUM, CATERPILLAR, COCOON
}
