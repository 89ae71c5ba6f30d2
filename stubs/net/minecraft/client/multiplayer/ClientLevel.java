// Stand-in for Minecraft's ClientLevel (not the real library): a client-side Level with the registries and recipes its connection brought.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
	public ClientLevel() {
		super(true);
	}

	/** The server's registries, as the client player's connection brings them. */
	@Override
	public RegistryAccess registryAccess() {
		// Here taken from the server player's level.
		return Minecraft.getInstance().player.serverPlayer.level().registryAccess();
	}

	/** The server's recipes, as the client player's connection brings them. */
	@Override
	public RecipeManager getRecipeManager() {
		return Minecraft.getInstance().player.serverPlayer.level().getRecipeManager();
	}
}
