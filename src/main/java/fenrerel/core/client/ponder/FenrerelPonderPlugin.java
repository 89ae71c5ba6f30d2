/*
 * Connects the mod to Ponder by giving it a mod id, passing scene registration on to
 * FenrerelPonderScenes, and registering three shared text templates. Each template has one %s slot
 * that the scene code fills when it uses the text.
 */
package fenrerel.core.client.ponder;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.SharedTextRegistrationHelper;
import net.minecraft.resources.ResourceLocation;

public final class FenrerelPonderPlugin implements PonderPlugin {
	@Override
	public String getModId() {
		// Ponder files this plugin's scenes and shared text under this id, not under the package
		// name.
		return "binniecore";
	}

	@Override
	public void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper) {
		FenrerelPonderScenes.register(helper);
	}

	@Override
	public void registerSharedText(SharedTextRegistrationHelper helper) {
		helper.registerSharedText("required_inputs", "Use %s.");
		helper.registerSharedText("fluid_supply", "Fluid supply: %s");
		helper.registerSharedText("process_output", "Process output: %s");
	}
}
