/*
 * Adds the Ponder plugin to PonderIndex once; the static flag makes later calls do nothing.
 */
package fenrerel.core.client.ponder;

import net.createmod.ponder.foundation.PonderIndex;

public class FenrerelPonderCompat {
	private static boolean registered;

	private FenrerelPonderCompat() {
	}

	public static void register() {
		if (!registered) {
			PonderIndex.addPlugin(new FenrerelPonderPlugin());
			registered = true;
		}
	}
}
