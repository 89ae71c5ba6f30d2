// Stand-in for Ponder's AnimatedOverlayElementBase (not the real library): only what this project calls.
package net.createmod.ponder.foundation.element;

import net.createmod.ponder.api.element.PonderElement;
import net.createmod.ponder.foundation.PonderScene;
import net.createmod.ponder.foundation.ui.PonderUI;
import net.minecraft.client.gui.GuiGraphics;

/** An overlay drawn over the scene; visibility and fade only matter to drawing, a no-op here. */
public abstract class AnimatedOverlayElementBase implements PonderElement {
    public void setVisible(boolean visible) {
    }

    public void setFade(float fade) {
    }

    public abstract void render(PonderScene scene, PonderUI screen, GuiGraphics graphics, float partialTicks, float fade);
}
