// Stand-in for Forestry's ClimateHelper (not the real library): only what this project calls.
package forestry.api.core.genetics;

import forestry.api.core.ToleranceType;

public final class ClimateHelper {
	private ClimateHelper() {
	}

	/** True when the actual enum value lies within base-down..base+up steps of the tolerance. */
	public static <E extends Enum<E>> boolean isWithinLimits(E actual, E base, ToleranceType tolerance) {
		int diff = actual.ordinal() - base.ordinal();
		return diff >= -tolerance.down && diff <= tolerance.up;
	}
}
