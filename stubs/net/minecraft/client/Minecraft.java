// Stand-in for Minecraft's client singleton (not the real library): holds screen, level, player, game mode, font, window and renderers.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import javax.annotation.Nullable;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

public class Minecraft {
	private static Minecraft instance;
	public final Font font = new Font();
	@Nullable
	public ClientLevel level;
	@Nullable
	public LocalPlayer player;
	/**
	 * Always present here; Minecraft's gameMode is nullable and is null outside a world.
	 */
	public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode(this);
	@Nullable
	public Screen screen;
	private final Window window = new Window();
	private final ItemRenderer itemRenderer = new ItemRenderer();
	private final Map<ResourceLocation, TextureAtlas> atlases = new HashMap<>();

	public static synchronized Minecraft getInstance() {
		if (instance == null) instance = new Minecraft();
		return instance;
	}

	public Window getWindow() {
		return window;
	}

	public void setScreen(@Nullable Screen next) {
		Screen old = screen;
		// A null screen stays null here; Minecraft opens the title screen instead when no level is
		// loaded.
		if (old != null && old != next) old.removed();
		screen = next;
		if (next != null) {
			next.added();
			next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
		}
	}

	public ItemRenderer getItemRenderer() {
		return itemRenderer;
	}

	public Function<ResourceLocation, TextureAtlasSprite> getTextureAtlas(ResourceLocation location) {
		return atlases.computeIfAbsent(location, ignored -> new TextureAtlas())::getSprite;
	}
}
