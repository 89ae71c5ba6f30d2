// Stand-in for Forestry's IForestryClientApi (not the real library): only what this project calls.
package forestry.api.client;

import forestry.api.client.plugin.IClientRegistration;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public interface IForestryClientApi {
	IForestryClientApi INSTANCE = new ClientApi();

	ITextureManager getTextureManager();

	/** Runs a plugin's client registration callbacks and keeps what they registered. */
	void registerClient(Consumer<IClientRegistration> registration);

	List<Consumer<IClientRegistration>> getClientRegistrations();

	final class ClientApi implements IForestryClientApi {
		private final List<Consumer<IClientRegistration>> registrations = new ArrayList<>();
		private final IClientRegistration registration = new IClientRegistration() {
		};

		@Override
		public ITextureManager getTextureManager() {
			return location -> net.minecraft.client.Minecraft.getInstance().getTextureAtlas(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("forestry", "textures/atlas/gui.png")).apply(location);
		}

		@Override
		public void registerClient(Consumer<IClientRegistration> consumer) {
			registrations.add(consumer);
			consumer.accept(registration);
		}

		@Override
		public List<Consumer<IClientRegistration>> getClientRegistrations() {
			return List.copyOf(registrations);
		}
	}
}
