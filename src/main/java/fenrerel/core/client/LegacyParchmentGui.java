/*
 * Static drawing helpers that paint frames, panels, slots and chromosome icons from three texture
 * sheets, each addressed as 256 by 256. Each panel style is a nine-slice of a fixed source
 * rectangle with its own border width. Corners keep their size at any panel size, while edges and
 * the centre stretch.
 */
package fenrerel.core.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class LegacyParchmentGui {
    private static final ResourceLocation PUNNETT = ResourceLocation.fromNamespaceAndPath("binniecore", "textures/gui/punnett.png");
    private static final ResourceLocation PANELS = ResourceLocation.fromNamespaceAndPath("binniecore", "textures/gui/craftgui-panels.png");
    private static final ResourceLocation SLOTS = ResourceLocation.fromNamespaceAndPath("binniecore", "textures/gui/craftgui-slots.png");

    private LegacyParchmentGui() {
    }

    /**
     * Parchment uses the 160 by 160 region at the sheet origin with a wide 32-pixel border.
     */
    public static void parchment(GuiGraphics graphics, int x, int y, int width, int height) {
        nineSlice(graphics, PUNNETT, x, y, width, height, 0, 0, 160, 160, 32);
    }

    public static void window(GuiGraphics graphics, int x, int y, int width, int height) {
        nineSlice(graphics, PANELS, x, y, width, height, 6, 6, 64, 64, 8);
    }

    public static void blackPanel(GuiGraphics graphics, int x, int y, int width, int height) {
        nineSlice(graphics, PANELS, x, y, width, height, 116, 4, 32, 32, 2);
    }

    public static void outline(GuiGraphics graphics, int x, int y, int width, int height) {
        nineSlice(graphics, PANELS, x, y, width, height, 76, 40, 16, 16, 2);
    }

    /**
     * Copies the 18 by 18 slot frame 1:1 from (4, 4) on the slot sheet.
     */
    public static void slot(GuiGraphics graphics, int x, int y) {
        graphics.blit(SLOTS, x, y, 4, 4, 18, 18, 256, 256);
    }

    /**
     * Draws the 16 by 16 chromosome icon. When selected, a second sprite is drawn at half scale,
     * covering 8 by 8 pixels offset by (4, 2). The push and pop keep that scale from affecting
     * later drawing.
     */
    public static void chromosome(GuiGraphics graphics, int x, int y, boolean selected) {
        graphics.blit(PUNNETT, x, y, 160, 36, 16, 16, 256, 256);
        if (selected) {
            graphics.pose().pushPose();
            graphics.pose().translate(x + 4, y + 2, 0);
            graphics.pose().scale(0.5F, 0.5F, 1.0F);
            graphics.blit(PUNNETT, 0, 0, 160, 52, 16, 16, 256, 256);
            graphics.pose().popPose();
        }
    }

    /**
     * Corners are copied 1:1 at border size; edges and the centre are stretched from the source's
     * middle strip to the target's. For a 420 by 228 window with border 8, a 48 by 48 source
     * middle (64 - 16) fills a 404 by 212 area.
     */
    private static void nineSlice(GuiGraphics g, ResourceLocation texture, int x, int y, int w, int h, int u, int v,
                                  int sourceW, int sourceH, int border) {
        // Clamped to zero so a target smaller than two borders skips edges and centre; the four
        // corners still draw and may overlap.
        int middleW = Math.max(0, w - border * 2);
        int middleH = Math.max(0, h - border * 2);
        int sourceMiddleW = sourceW - border * 2;
        int sourceMiddleH = sourceH - border * 2;
        g.blit(texture, x, y, u, v, border, border, 256, 256);
        g.blit(texture, x + w - border, y, u + sourceW - border, v, border, border, 256, 256);
        g.blit(texture, x, y + h - border, u, v + sourceH - border, border, border, 256, 256);
        g.blit(texture, x + w - border, y + h - border, u + sourceW - border, v + sourceH - border, border, border, 256, 256);
        if (middleW > 0) {
            // This blit form takes separate target and source sizes, which is what stretches the
            // strip instead of tiling it.
            g.blit(texture, x + border, y, middleW, border, u + border, v, sourceMiddleW, border, 256, 256);
            g.blit(texture, x + border, y + h - border, middleW, border, u + border, v + sourceH - border, sourceMiddleW, border, 256, 256);
        }
        if (middleH > 0) {
            g.blit(texture, x, y + border, border, middleH, u, v + border, border, sourceMiddleH, 256, 256);
            g.blit(texture, x + w - border, y + border, border, middleH, u + sourceW - border, v + border, border, sourceMiddleH, 256, 256);
        }
        if (middleW > 0 && middleH > 0) {
            g.blit(texture, x + border, y + border, middleW, middleH, u + border, v + border, sourceMiddleW, sourceMiddleH, 256, 256);
        }
    }
}
