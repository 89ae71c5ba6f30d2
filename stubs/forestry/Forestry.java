// Stand-in for Forestry's mod class (not the real library): only what this project calls.
package forestry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Forestry {
	public static final String MOD_ID = "forestry";
	public static final Logger LOGGER = LoggerFactory.getLogger("forestry");

	private Forestry() {
	}
}
