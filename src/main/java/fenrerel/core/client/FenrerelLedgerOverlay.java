/*
 * Draws Forestry-style ledger tabs down the right and left edges of a container screen; each
 * expands when clicked to show a title and wrapped detail lines. Every frame, render lays out the
 * given entries and animates them with a per-id State kept across frames. It then stores the
 * placed rectangles, which mouseClicked, renderTooltip and extraAreas read, so those reflect the
 * last render call. Because state is keyed by entry id, a ledger keeps its open state even though
 * its Entry is rebuilt each frame. Static factories build the hint, owner, energy and error
 * entries a machine screen shows.
 */
package fenrerel.core.client;

import fenrerel.core.machine.MachineProcessError;

import forestry.api.client.ForestrySprites;
import forestry.api.client.IForestryClientApi;
import forestry.api.core.ForestryError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public final class FenrerelLedgerOverlay {
	public enum Side {
		LEFT,
		RIGHT
	}

	/**
	 * One ledger to draw. Its id keys the animation state, side picks the screen edge, tint colors
	 * the background and detail holds the lines shown when open.
	 */
	public record Entry(String id, Side side, ResourceLocation sprite, int tint,
						Component tooltip, Component title, List<Component> detail) {
		public Entry {
			// Copies detail so the record cannot change after construction; List.copyOf rejects
			// null elements.
			detail = List.copyOf(detail);
		}
	}

	private static final ResourceLocation RIGHT_TEXTURE =
			ResourceLocation.fromNamespaceAndPath("forestry", "textures/gui/ledger.png");
	private static final ResourceLocation LEFT_TEXTURE =
			ResourceLocation.fromNamespaceAndPath("forestry", "textures/gui/ledger_left.png");
	/**
	 * Serves as both the collapsed square size and the minimum expanded height.
	 */
	private static final int CLOSED_SIZE = 24;
	private static final int MAX_WIDTH = 124;
	private static final float PIXELS_PER_MILLISECOND = 0.4799904f;

	/**
	 * Holds animation state by entry id; entries no longer rendered keep their state here.
	 */
	private final Map<String, State> states = new HashMap<>();
	/**
	 * Placements from the latest render, replaced as a whole each frame.
	 */
	private List<PlacedEntry> placedEntries = List.of();
	private long lastUpdateMillis;

	public void render(GuiGraphics graphics, Font font, int left, int top, int guiWidth, int screenWidth,
					   List<Entry> entries) {
		// The width is half the free space beside the GUI, clamped to 24..124. A 480-wide screen
		// with a 176-wide GUI gives 152, capped at 124; a 200-wide screen gives 12, raised to 24.
		int ledgerWidth = Math.clamp((screenWidth - guiWidth) / 2, CLOSED_SIZE, MAX_WIDTH);
		long now = System.currentTimeMillis();
		// The first frame moves by a fixed 8 pixels. Later frames move in proportion to elapsed
		// wall time, and a clock that goes backwards gives zero.
		float movement = lastUpdateMillis == 0L
				? 8f
				: PIXELS_PER_MILLISECOND * Math.max(0L, now - lastUpdateMillis);
		lastUpdateMillis = now;

		List<PlacedEntry> placed = new ArrayList<>();
		for (Side side : Side.values()) {
			// Each side stacks its entries from top + 8, adding each entry's current animated
			// height, so an opening ledger pushes those below it down.
			int y = top + 8;
			for (Entry entry : entries.stream().filter(candidate -> candidate.side() == side).toList()) {
				State state = states.computeIfAbsent(entry.id(), ignored -> new State());
				int targetHeight = expandedHeight(font, entry, ledgerWidth);
				state.update(movement, ledgerWidth, targetHeight);
				int width = state.width();
				int height = state.height();
				// Right ledgers start at the GUI's right edge; left ledgers end at its left edge
				// and grow leftward.
				int x = side == Side.RIGHT ? left + guiWidth : left - width;
				PlacedEntry placedEntry = new PlacedEntry(
						entry, state, x, y, width, height, ledgerWidth, targetHeight);
				placed.add(placedEntry);
				drawLedger(graphics, font, placedEntry);
				y += height;
			}
		}
		placedEntries = List.copyOf(placed);
	}

	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (button != 0) {
			return false;
		}
		for (PlacedEntry placed : placedEntries) {
			if (!placed.contains(mouseX, mouseY)) {
				continue;
			}
			// Clicking a closed ledger opens it and closes every other ledger on that side, while
			// clicking an open one just closes it. The click is consumed either way.
			boolean opening = !placed.state.open;
			if (opening) {
				for (PlacedEntry other : placedEntries) {
					// Only one ledger per side stays open.
					if (other.entry.side() == placed.entry.side()
							&& other.state != placed.state) {
						other.state.open = false;
					}
				}
			}
			placed.state.open = opening;
			return true;
		}
		return false;
	}

	public boolean renderTooltip(GuiGraphics graphics, Font font, int mouseX, int mouseY) {
		for (PlacedEntry placed : placedEntries) {
			if (placed.contains(mouseX, mouseY)) {
				// Only the first ledger under the mouse shows its tooltip.
				graphics.renderTooltip(font, placed.entry.tooltip(), mouseX, mouseY);
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns rectangles for the current placements, so callers can treat the ledgers as occupied
	 * screen space.
	 */
	public List<Rect2i> extraAreas() {
		return placedEntries.stream()
				.map(placed -> new Rect2i(placed.x, placed.y, placed.width, placed.height))
				.toList();
	}

	public static Entry owner(String ownerName) {
		return new Entry("owner", Side.RIGHT, ForestrySprites.MISC_ACCESS_SHARED, 0xFFFFFFFF,
				Component.translatable("for.gui.owner").append(": ").append(ownerName),
				Component.translatable("for.gui.owner"),
				List.of(Component.literal(ownerName)));
	}

	public static Entry hint(String id, Component tooltip, Component title, Component detail) {
		return new Entry("hint." + id, Side.RIGHT, ForestrySprites.MISC_HINT, 0xFFB52AD0,
				tooltip, title, List.of(detail));
	}

	public static Entry energy(int stored, int capacity, int maximumInput) {
		Component energy = Component.translatable("gui.binniecore.ledger.energy");
		return new Entry("energy", Side.RIGHT, ForestrySprites.MISC_ENERGY, 0xFFB35C17,
				energy, energy, List.of(
						Component.translatable("gui.binniecore.ledger.energy.stored").append(": ")
								.append(formatFe(stored)),
						Component.translatable("gui.binniecore.ledger.energy.maximum").append(": ")
								.append(formatFe(capacity)),
						Component.translatable("gui.binniecore.ledger.energy.input").append(": ")
								.append(formatFe(maximumInput))));
	}

	public static Entry error(String id, ResourceLocation sprite, Component tooltip, Component help) {
		return new Entry("error." + id, Side.LEFT, sprite, 0xFFD62727, tooltip, tooltip, List.of(help));
	}

	public static List<Entry> machineEntries(ResourceLocation machineId, Component information, Component tip,
											 String ownerName,
											 MachineProcessError error, int storedEnergy, int maxEnergy,
											 int maxEnergyInput) {
		ArrayList<Entry> entries = new ArrayList<>();
		entries.add(hint(machineId.getNamespace() + "." + machineId.getPath(), tip,
				Component.translatable("for.gui.didyouknow").append("?"), information));
		// Entries are added in the order hint, owner, energy, error, which is also their stacking
		// order. The first three go on the right side and the error goes on the left.
		if (ownerName != null && !ownerName.isBlank()) {
			entries.add(owner(ownerName));
		}
		if (maxEnergy > 0) {
			entries.add(energy(storedEnergy, maxEnergy, maxEnergyInput));
		}
		if (error != MachineProcessError.NONE) {
			Component message = Component.translatable(error.translationKey());
			// For machine ns:path with NO_POWER the id is error.machine.ns.path.no_power, so each
			// error type keeps its own ledger state.
			entries.add(error("machine." + machineId.getNamespace() + "." + machineId.getPath()
							+ "." + error.name().toLowerCase(Locale.ROOT),
					errorSprite(error), message, message));
		}
		return List.copyOf(entries);
	}

	private static Component formatFe(int value) {
		// Negative values show as 0, and the root locale groups digits with commas: 12345 becomes
		// 12,345 FE.
		return Component.literal(String.format(Locale.ROOT, "%,d FE", Math.max(0, value)));
	}

	private static ResourceLocation errorSprite(MachineProcessError error) {
		return switch (error) {
			case NO_POWER -> ForestryError.NO_POWER.getSprite();
			case NO_SPACE, OUTPUT_BLOCKED ->
					ForestryError.NO_SPACE_INVENTORY.getSprite();
			case NO_SPACE_TANK, TANK_FULL, OUTPUT_TANK_FULL ->
					ForestryError.NO_SPACE_TANK.getSprite();
			case NO_RECIPE, INVALID_RECIPE -> ForestryError.NO_RECIPE.getSprite();
			case REDSTONE_PAUSED -> ForestryError.DISABLED_BY_REDSTONE.getSprite();
			case NONE -> ForestrySprites.ERROR_UNKNOWN;
			// Any error without its own case uses the no-resource sprite.
			default -> ForestryError.NO_RESOURCE.getSprite();
		};
	}

	/**
	 * Computes the height needed to show the title and details fully, with text wrapping at
	 * maxWidth - 18. With width 124, a one-line title, two one-line details and a 9-pixel line
	 * height, the result is 16 + 27 + 4 = 47. It never goes below CLOSED_SIZE.
	 */
	private static int expandedHeight(Font font, Entry entry, int maxWidth) {
		int textWidth = Math.max(1, maxWidth - 18);
		int lines = font.split(entry.title(), textWidth).size();
		for (Component line : entry.detail()) {
			lines += font.split(line, textWidth).size();
		}
		return Math.max(CLOSED_SIZE, 8 + 8 + lines * font.lineHeight + 4);
	}

	private static void drawLedger(GuiGraphics graphics, Font font, PlacedEntry placed) {
		// The tint's red, green and blue bytes color only the background. Its alpha byte is
		// ignored, and the color is reset to white before the icon is drawn.
		graphics.setColor((placed.entry.tint() >> 16 & 255) / 255f,
				(placed.entry.tint() >> 8 & 255) / 255f,
				(placed.entry.tint() & 255) / 255f,
				1f);
		drawBackground(graphics,
				placed.entry.side() == Side.RIGHT ? RIGHT_TEXTURE : LEFT_TEXTURE,
				placed.x,
				placed.y,
				placed.width,
				placed.height);
		graphics.setColor(1f, 1f, 1f, 1f);

		TextureAtlasSprite sprite =
				IForestryClientApi.INSTANCE.getTextureManager().getSprite(placed.entry.sprite());
		int iconX = placed.entry.side() == Side.RIGHT ? placed.x + 3 : placed.x + 5;
		graphics.blit(iconX, placed.y + 4, 0, 16, 16, sprite);

		// Text is drawn only once both width and height reach their targets, so it never shows
		// inside a ledger that is still animating.
		if (placed.width < placed.maxWidth || placed.height < placed.targetHeight) {
			return;
		}

		int textX = placed.entry.side() == Side.RIGHT ? placed.x + 22 : placed.x + 24;
		int y = placed.y + 8;
		y += drawWrapped(graphics, font, placed.entry.title(), textX, y,
				placed.maxWidth - 18, 0xFFF0D51B, true);
		for (Component line : placed.entry.detail()) {
			y += 2;
			y += drawWrapped(graphics, font, line, placed.x + 12, y,
					placed.maxWidth - 18, 0xFF101010, false);
		}
	}

	/**
	 * Builds a panel from four pieces of a 256 by 256 texture: left edge, top edge, top-left
	 * corner, and a body taken from the texture's bottom-right. This places the texture's right
	 * and bottom borders on the panel's far edges.
	 */
	private static void drawBackground(GuiGraphics graphics, ResourceLocation texture,
									   int x, int y, int width, int height) {
		graphics.blit(texture, x, y + 4, 0f, 256f - height + 4f, 4, height - 4, 256, 256);
		graphics.blit(texture, x + 4, y, 256f - width + 4f, 0f, width - 4, 4, 256, 256);
		graphics.blit(texture, x, y, 0f, 0f, 4, 4, 256, 256);
		graphics.blit(texture, x + 4, y + 4, 256f - width + 4f, 256f - height + 4f,
				width - 4, height - 4, 256, 256);
	}

	/**
	 * Returns the height used, which is the number of wrapped lines times the line height.
	 */
	private static int drawWrapped(GuiGraphics graphics, Font font, Component text,
								   int x, int y, int width, int color, boolean shadow) {
		int start = y;
		for (FormattedCharSequence line : font.split(text, Math.max(1, width))) {
			graphics.drawString(font, line, x, y, color, shadow);
			y += font.lineHeight;
		}
		return y - start;
	}

	/**
	 * Per-ledger animation state: open sets the target, and the floats keep the fractional size
	 * between frames.
	 */
	private static final class State {
		private boolean open;
		private float currentWidth = CLOSED_SIZE;
		private float currentHeight = CLOSED_SIZE;

		private void update(float movement, int targetWidth, int targetHeight) {
			currentWidth = move(currentWidth, open ? targetWidth : CLOSED_SIZE, movement);
			currentHeight = move(currentHeight, open ? targetHeight : CLOSED_SIZE, movement);
		}

		/**
		 * Steps toward the target by at most amount without overshooting; from 24 toward 124 with
		 * an amount of 8, it gives 32.
		 */
		private static float move(float current, float target, float amount) {
			if (current < target) {
				return Math.min(target, current + amount);
			}
			return Math.max(target, current - amount);
		}

		private int width() {
			return Math.round(currentWidth);
		}

		private int height() {
			return Math.round(currentHeight);
		}
	}

	/**
	 * A snapshot of one ledger's placement, used for hit tests and drawing; maxWidth and
	 * targetHeight are its fully open size.
	 */
	private record PlacedEntry(Entry entry, State state, int x, int y,
							   int width, int height, int maxWidth, int targetHeight) {
		/**
		 * The bounds are half-open, so two adjacent stacked ledgers never both claim the same row.
		 */
		private boolean contains(double mouseX, double mouseY) {
			return mouseX >= x && mouseX < x + width
					&& mouseY >= y && mouseY < y + height;
		}
	}
}
