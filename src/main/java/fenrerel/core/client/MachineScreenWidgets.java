/*
 * Draws shared machine-GUI widgets and builds their tooltips. energyBar fills a framed bar whose
 * colour moves from red through yellow to green as the stored fraction rises. nineSlice lets small
 * frame and fill pieces of the controls texture cover any size by tiling them. redstoneControl
 * paints a 16-pixel button that is dimmed when the mode blocks the machine. The tooltip helpers
 * build translated, coloured components and pass them to lines for word-wrapping.
 */
package fenrerel.core.client;

import fenrerel.core.machine.MachineProcessError;
import fenrerel.core.machine.MachineRedstoneMode;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class MachineScreenWidgets {
    /**
     * Controls sheet sampled by nineSlice; every blit passes 256x256 as the texture size, so u and
     * v are pixel offsets into that sheet.
     */
    private static final ResourceLocation CONTROLS = ResourceLocation.fromNamespaceAndPath("binniecore", "textures/gui/craftgui-controls.png");
    public static final int REDSTONE_X = 8;
    public static final int REDSTONE_Y = 8;
    public static final int REDSTONE_SIZE = 16;
    private MachineScreenWidgets() {
    }
    public static void renderHeaderControls(GuiGraphics graphics, int left, int top, int imageWidth) {
    }

    /**
     * Three passes cover the same rectangle: background at u 40, tinted fill at u 4, then the
     * frame at u 22 on top, each a 12x14 source with a 1-pixel border.
     */
    public static void energyBar(GuiGraphics graphics, int x, int y, int width, int height, int stored, int max) {
        nineSlice(graphics, x, y, width, height, 40, 50, 12, 14, 1);
        // A non-positive max gives an empty bar instead of a division by zero, and stored values
        // outside 0..max are clamped.
        float ratio = max <= 0 ? 0.0F : Math.clamp((float)stored / max, 0.0F, 1.0F);
        // Red holds at 255 up to half full and then falls, while green rises to 255 by half full:
        // 0.25 gives (255, 128, 0), 0.5 yellow, 0.75 (128, 255, 0), 1.0 pure green.
        int red = ratio > 0.5F ? Math.round(255.0F * (2.0F - 2.0F * ratio)) : 255;
        int green = ratio > 0.5F ? 255 : Math.round(510.0F * ratio);
        graphics.setColor(red / 255.0F, green / 255.0F, 0.0F, 1.0F);
        // The bar fills along its longer side, and a vertical bar grows upward from its bottom
        // edge.
        int fillLength = width > height ? Math.round(width * ratio) : Math.round(height * ratio);
        if (fillLength > 0) {
            if (width > height) {
                nineSlice(graphics, x, y, fillLength, height, 4, 50, 12, 14, 1);
            } else {
                nineSlice(graphics, x, y + height - fillLength, width, fillLength, 4, 50, 12, 14, 1);
            }
        }
        // Reset the shader colour to white so the frame, and whatever is drawn later, is not
        // tinted.
        graphics.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        nineSlice(graphics, x, y, width, height, 22, 50, 12, 14, 1);
    }

    /**
     * Draws a srcWidth x srcHeight source at any target size by copying its corners once and
     * repeating its edges and centre in source-sized tiles instead of scaling them.
     */
    private static void nineSlice(GuiGraphics graphics, int x, int y, int width, int height, int u, int v, int srcWidth, int srcHeight, int border) {
        // Too small for two borders, so the top-left width x height of the source is copied
        // unsliced.
        if (width < border * 2 || height < border * 2) {
            graphics.blit(CONTROLS, x, y, u, v, width, height, 256, 256);
            return;
        }

        int centerSrcWidth = srcWidth - border * 2;
        int centerSrcHeight = srcHeight - border * 2;
        graphics.blit(CONTROLS, x, y, u, v, border, border, 256, 256);
        graphics.blit(CONTROLS, x + width - border, y, u + srcWidth - border, v, border, border, 256, 256);
        graphics.blit(CONTROLS, x, y + height - border, u, v + srcHeight - border, border, border, 256, 256);
        graphics.blit(CONTROLS, x + width - border, y + height - border, u + srcWidth - border, v + srcHeight - border, border, border, 256, 256);
        // The interior is walked in tiles of centerSrcWidth, with the last one trimmed: for a
        // 12-wide source with border 1 and width 30, sx is 1, 11 and 21, with widths 10, 10 and 8.
        // Each column draws its top and bottom edge pieces and then its centre tiles.
        for (int sx = border; sx < width - border; sx += centerSrcWidth) {
            int partWidth = Math.min(centerSrcWidth, width - border - sx);
            graphics.blit(CONTROLS, x + sx, y, u + border, v, partWidth, border, 256, 256);
            graphics.blit(CONTROLS, x + sx, y + height - border, u + border, v + srcHeight - border, partWidth, border, 256, 256);
            for (int sy = border; sy < height - border; sy += centerSrcHeight) {
                int partHeight = Math.min(centerSrcHeight, height - border - sy);
                graphics.blit(CONTROLS, x + sx, y + sy, u + border, v + border, partWidth, partHeight, 256, 256);
            }
        }
        // Left and right edges are tiled down the interior in their own loop, trimmed the same way
        // as the centre rows.
        for (int sy = border; sy < height - border; sy += centerSrcHeight) {
            int partHeight = Math.min(centerSrcHeight, height - border - sy);
            graphics.blit(CONTROLS, x, y + sy, u, v + border, border, partHeight, 256, 256);
            graphics.blit(CONTROLS, x + width - border, y + sy, u + srcWidth - border, v + border, border, partHeight, 256, 256);
        }
    }

    public static void redstoneControl(GuiGraphics graphics, Font font, int x, int y, MachineRedstoneMode mode, boolean signal) {
        boolean active = mode.allows(signal);
        graphics.fill(x, y, x + REDSTONE_SIZE, y + REDSTONE_SIZE, 0xFF4A4A4A);
        graphics.fill(x + 1, y + 1, x + REDSTONE_SIZE - 1, y + REDSTONE_SIZE - 1, 0xFFD9D9D9);
        graphics.fill(x + 2, y + 2, x + REDSTONE_SIZE - 2, y + REDSTONE_SIZE - 2, 0xFF686868);
        graphics.renderItem(new ItemStack(Items.REDSTONE_TORCH), x, y);
        // A blocked state is shown by a translucent dark layer drawn after the torch, so the torch
        // is dimmed too.
        if (!active) {
            graphics.fill(x + 2, y + 2, x + REDSTONE_SIZE - 2, y + REDSTONE_SIZE - 2, 0x990F0F0F);
        }
    }

    public static List<FormattedCharSequence> helpTooltip(Font font) {
        return lines(font,
                140,
                Component.translatable("gui.binniecore.help.title").withStyle(ChatFormatting.AQUA),
                Component.translatable("gui.binniecore.help.desc", "Tab").withStyle(ChatFormatting.GRAY));
    }

    public static List<FormattedCharSequence> errorTooltip(Font font, MachineProcessError error) {
        // NONE gets its own message and a green title, while any other error shows its own
        // translation key under a red title.
        Component detail = error == MachineProcessError.NONE ? Component.translatable("screen.binniecore.machine_error.none") : Component.translatable(error.translationKey());
        return lines(font,
                176,
                Component.translatable("gui.binniecore.error.title").withStyle(error == MachineProcessError.NONE ? ChatFormatting.GREEN : ChatFormatting.RED),
                detail.copy().withStyle(ChatFormatting.GRAY),
                Component.translatable("gui.binniecore.error.highlight_hint").withStyle(ChatFormatting.DARK_GRAY));
    }

    public static List<FormattedCharSequence> redstoneTooltip(Font font, MachineRedstoneMode mode, boolean signal) {
        return lines(font,
                176,
                Component.translatable("gui.binniecore.redstone.title").withStyle(ChatFormatting.RED),
                mode.displayName().copy().withStyle(ChatFormatting.GRAY),
                Component.translatable(signal ? "gui.binniecore.redstone.signal_present" : "gui.binniecore.redstone.signal_absent").withStyle(ChatFormatting.DARK_GRAY),
                Component.translatable(mode.allows(signal) ? "gui.binniecore.redstone.allowed" : "gui.binniecore.redstone.blocked").withStyle(mode.allows(signal) ? ChatFormatting.GREEN : ChatFormatting.RED),
                Component.translatable("gui.binniecore.redstone.click").withStyle(ChatFormatting.DARK_GRAY));
    }

    /**
     * Wraps each component to width pixels and joins the results in order, so one component can
     * become several lines; the returned list is unmodifiable.
     */
    public static List<FormattedCharSequence> lines(Font font, int width, Component... components) {
        ArrayList<FormattedCharSequence> lines = new ArrayList<>();
        for (Component component : components) {
            lines.addAll(font.split(component, width));
        }
        return List.copyOf(lines);
    }
}
