package fenrerel.botany.client;

import forestry.api.client.plugin.IClientRegistration;

import java.util.function.Consumer;

/**
 * The suite's callback for Forestry's client registration. It registers nothing: flower items
 * pick their models by custom model data (FlowerItemModels), which needs no Forestry renderer.
 */
public final class FenrerelForestryClientRegistration implements Consumer<IClientRegistration> {
	@Override
	public void accept(IClientRegistration registration) {
	}
}
