// Stand-in for Forestry's IBeeEffect (not the real library): only what this project calls.
package forestry.api.apiculture.genetics;

import forestry.api.apiculture.IBeeHousing;
import forestry.api.core.genetics.IEffectData;
import forestry.api.core.genetics.IGenome;

/** The value behind a bee effect allele; run by housings for their queen. */
public interface IBeeEffect {
	boolean isDominant();

	IEffectData doEffect(IGenome genome, IEffectData storedData, IBeeHousing housing);
}
