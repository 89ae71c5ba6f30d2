// Stand-in for Minecraft's GuiGraphics (not the real library): draws nothing, checks arguments, logs text and tooltips.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.datafixers.util.Either;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;
import net.neoforged.neoforge.common.NeoForge;

public class GuiGraphics {
	private final PoseStack pose = new PoseStack();
	private int scissors;
	/** Every string drawn, in order. */
	public final List<String> drawnText = new ArrayList<>();
	/** Where each string of drawnText was drawn (x, y as passed), same order. */
	public final List<int[]> drawnTextAt = new ArrayList<>();
	/** Every tooltip rendered, one list of plain lines each. */
	public final List<List<String>> tooltips = new ArrayList<>();
	/** Every item stack drawn. */
	public final List<ItemStack> drawnItems = new ArrayList<>();
	/** Every fill, as {x1, y1, x2, y2, color}. */
	public final List<int[]> fills = new ArrayList<>();

	public GuiGraphics() {
	}

	public GuiGraphics(Minecraft minecraft) {
	}

	public PoseStack pose() {
		return pose;
	}

	public void setColor(float r, float g, float b, float a) {
	}

	public void enableScissor(int x1, int y1, int x2, int y2) {
		scissors++;
	}

	public void disableScissor() {
		if (scissors == 0) throw new IllegalStateException("Scissor stack underflow");
		scissors--;
	}

	public void fill(int x1, int y1, int x2, int y2, int color) {
		fills.add(new int[] {x1, y1, x2, y2, color});
	}

	public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
		checkBlit(texture, textureWidth, textureHeight);
	}

	public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {
		checkBlit(texture, textureWidth, textureHeight);
	}

	public void blit(int x, int y, int z, int width, int height, TextureAtlasSprite sprite) {
		Objects.requireNonNull(sprite, "sprite");
	}

	private static void checkBlit(ResourceLocation texture, int texW, int texH) {
		Objects.requireNonNull(texture, "texture");
		// Minecraft does no such check, and a zero texture size just gives non-finite texture
		// coordinates there; this stub throws instead.
		if (texW <= 0 || texH <= 0) throw new IllegalArgumentException("Texture size must be positive: " + texW + "x" + texH);
	}

	public int drawString(Font font, String text, int x, int y, int color) {
		return drawString(font, text, x, y, color, true);
	}

	public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
		Objects.requireNonNull(font, "font");
		if (text == null) return 0;
		drawnText.add(text);
		drawnTextAt.add(new int[] {x, y});
		// This stub ignores the shadow flag here; Minecraft adds one pixel when shadow is true, so
		// drawString(font, "ab", 10, 0, c, true) gives 22 here and 23 there.
		return x + font.width(text);
	}

	public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
		return drawString(font, text.getString(), x, y, color, shadow);
	}

	public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
		return drawString(font, Font.plain(text), x, y, color, shadow);
	}

	public void drawCenteredString(Font font, String text, int x, int y, int color) {
		drawString(font, text, x - font.width(text) / 2, y, color);
	}

	public void drawCenteredString(Font font, Component text, int x, int y, int color) {
		drawCenteredString(font, text.getString(), x, y, color);
	}


	public void drawWordWrap(Font font, FormattedText text, int x, int y, int width, int color) {
		for (FormattedCharSequence line : font.split(text, width)) {
			drawString(font, line, x, y, color, false);
			y += font.lineHeight;
		}
	}

	public void renderItem(ItemStack stack, int x, int y) {
		drawnItems.add(Objects.requireNonNull(stack, "stack"));
	}

	public void renderTooltip(Font font, Component text, int x, int y) {
		Objects.requireNonNull(font, "font");
		tooltips.add(List.of(text.getString()));
	}

	public void renderTooltip(Font font, List<? extends FormattedCharSequence> lines, int x, int y) {
		Objects.requireNonNull(font, "font");
		tooltips.add(lines.stream().map(Font::plain).toList());
	}

	public void renderTooltip(Font font, List<Component> lines, Optional<TooltipComponent> image, int x, int y) {
		Objects.requireNonNull(image, "image");
		renderComponentTooltip(font, lines, x, y);
	}

	/** The stack's tooltip lines, as NeoForge gathers them (ItemTooltipEvent, then RenderTooltipEvent.GatherComponents). */
	public void renderTooltip(Font font, ItemStack stack, int x, int y) {
		List<Either<FormattedText, TooltipComponent>> elements = new ArrayList<>();
		// This stub always passes the EMPTY context and the NORMAL flag; Minecraft passes a
		// context for the current level, and ADVANCED when advanced tooltips are on.
		for (Component line : stack.getTooltipLines(Item.TooltipContext.EMPTY, Minecraft.getInstance().player, TooltipFlag.NORMAL)) elements.add(Either.left(line));
		Window window = Minecraft.getInstance().getWindow();
		NeoForge.EVENT_BUS.post(new RenderTooltipEvent.GatherComponents(stack, window.getGuiScaledWidth(), window.getGuiScaledHeight(), elements, -1));
		Objects.requireNonNull(font, "font");
		tooltips.add(elements.stream().map(element -> element.left().map(FormattedText::getString).orElse("")).toList());
	}

	public void renderComponentTooltip(Font font, List<? extends FormattedText> lines, int x, int y) {
		Objects.requireNonNull(font, "font");
		tooltips.add(lines.stream().map(FormattedText::getString).toList());
	}
}
